/*
 * Batch body posted by sendEvents: the token, which may be null, plus the stored rows.
 */
package com.ib.xmlshop.analitics

import com.ib.xmlshop.data.model.Event

data class RemoteEvent(val token: String?, val events: List<Event>)
