/*
 * One recorded action: its type, epoch-millisecond timestamp and an optional payload, which
 * defaults to null.
 */
package com.ib.xmlshop.analitics

data class AnalitycEvent(val type: EventType, val datetime: Long, val data: BaseEventData? = null)
