// Stand-in for Anko's bg (anko-coroutines), which no registry serves: runs the block on
// kotlinx-coroutines' IO dispatcher and gives its result (or its exception) as a Deferred.
package org.jetbrains.anko.coroutines.experimental

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

@OptIn(DelicateCoroutinesApi::class)
fun <T> bg(block: () -> T): Deferred<T> = GlobalScope.async(Dispatchers.IO) { block() }
