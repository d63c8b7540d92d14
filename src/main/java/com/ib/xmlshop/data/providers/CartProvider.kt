/*
 * Keeps cart entries as IdCart rows through DBFlow and reads them back joined with their Offer
 * rows. saveOfferInCart writes one row per call. getOffersInCart inner-joins cart rows to offers
 * on offerId, sorts them by id descending, and copies each cursor row into a CartOfferObj.
 * getOfferInCartById fetches a single cart row by offer id.
 */
package com.ib.xmlshop.data.providers

import android.database.Cursor

import com.ib.xmlshop.data.model.CartOfferObj
import com.ib.xmlshop.data.model.IdCart
import com.ib.xmlshop.data.model.Offer
import com.raizlabs.android.dbflow.sql.builder.Condition
import com.raizlabs.android.dbflow.sql.language.ColumnAlias
import com.raizlabs.android.dbflow.sql.language.Join
import com.raizlabs.android.dbflow.sql.language.Select

class CartProvider: ICartProvider {


    /**
     * No existing row is looked up here, so the caller decides whether to save again for an offer
     * already in the cart.
     */
    override fun saveOfferInCart(offerId: String, params: String, price: Double) {
        val idCart = IdCart()
        idCart.offerId = offerId
        idCart.params = params
        idCart.cartPrice = price
        idCart.save()
    }

    override fun getOffersInCart(): List<CartOfferObj> {
        val cartOffers: MutableList<CartOfferObj> = mutableListOf()
        // Because the join is inner, a cart row whose offerId has no matching Offer row is left
        // out of the result.
        val cursor: Cursor = Select()
            .from(IdCart::class.java).`as`("C")
            .join(Offer::class.java, Join.JoinType.INNER).`as`("O")
            .on(Condition.column(ColumnAlias.columnWithTable("O", "offerId")).eq(ColumnAlias.columnWithTable("C", "offerId")))
            .orderBy(false, "id")
            .query()

        // An empty cursor skips the loop and yields an empty list.
        if (cursor.moveToFirst()) {
            do {
                val offer = CartOfferObj()

                offer.id = cursor.getLong(cursor.getColumnIndex("id"))
                offer.offerId = cursor.getString(cursor.getColumnIndex("offerId"))
                offer.url = cursor.getString(cursor.getColumnIndex("url"))
                offer.price = cursor.getDouble(cursor.getColumnIndex("price"))
                offer.oldprice = cursor.getString(cursor.getColumnIndex("oldprice"))
                // cartPrice is the price stored at save time, kept apart from the offer's current
                // price.
                offer.cartPrice = cursor.getDouble(cursor.getColumnIndex("cartPrice"))
                offer.currencyId = cursor.getString(cursor.getColumnIndex("currencyId"))
                offer.categoryId = cursor.getLong(cursor.getColumnIndex("categoryId"))
                offer.pictureUrl = cursor.getString(cursor.getColumnIndex("pictureUrl"))
                offer.name = cursor.getString(cursor.getColumnIndex("name"))
                offer.description = cursor.getString(cursor.getColumnIndex("description"))
                offer.salesNotes = cursor.getString(cursor.getColumnIndex("salesNotes"))
                offer.size = cursor.getString(cursor.getColumnIndex("size"))
                offer.params = cursor.getString(cursor.getColumnIndex("params"))
                offer.count = cursor.getInt(cursor.getColumnIndex("count"))
                offer.minQuantity = cursor.getInt(cursor.getColumnIndex("minQuantity"))

                // This must run after all fields are read, since it builds parameters from the
                // copied values.
                offer.parameters = offer.formatParameters()

                cartOffers.add(offer)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return cartOffers
    }

    /**
     * querySingle returns null when no row matches, and only one row when several share the
     * offerId.
     */
    override fun getOfferInCartById(offerId: String): IdCart?{
        return Select(
        ).from(IdCart::class.java)
            .where(Condition.column("offerId").eq(offerId))
            .querySingle()
    }

}
