package com.ib.xmlshop.analitics

/**
 * Payload of a statistics event: the id of the offer, news item, article or category it is about
 * (null when there is none, as for a search). Subclasses add their own fields; Gson writes them all.
 */
open class BaseEventData(val id: String?)
