package com.ib.xmlshop.data.providers

import com.ib.xmlshop.data.model.CartOfferObj
import com.ib.xmlshop.data.model.IdCart

/**
 * Reads and writes cart rows keyed by offerId.
 */
interface ICartProvider {
    fun saveOfferInCart(offerId: String, params: String, price: Double)
    fun getOffersInCart(): List<CartOfferObj>
    /**
     * Returns null when the offer is not in the cart.
     */
    fun getOfferInCartById(offerId: String): IdCart?
}
