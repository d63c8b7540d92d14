/*
 * Cart-addition payload carrying the offer id, item count and price.
 */
package com.ib.xmlshop.analitics

class AddToCartEvent(id: String, var count: Int, var price: Double) : BaseEventData(id)
