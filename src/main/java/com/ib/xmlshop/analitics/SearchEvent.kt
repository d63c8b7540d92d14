/*
 * Search payload holding the query text and result count, with no id.
 */
package com.ib.xmlshop.analitics

class SearchEvent(val query: String, val result: Int) : BaseEventData(null)
