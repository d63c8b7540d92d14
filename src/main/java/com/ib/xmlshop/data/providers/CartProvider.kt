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


    override fun saveOfferInCart(offerId: String, params: String, price: Double) {
        val idCart = IdCart()
        idCart.offerId = offerId
        idCart.params = params
        idCart.cartPrice = price
        idCart.save()
    }

    override fun getOffersInCart(): List<CartOfferObj> {
        // With no cart rows, moveToFirst is false and this list is returned empty.
        val cartOffers: MutableList<CartOfferObj> = mutableListOf()
        // The inner join drops cart rows whose offerId has no matching Offer row. Rows come sorted
        // by id, descending.
        val q: Cursor = Select()
            .from(IdCart::class.java).`as`("C")
            .join(Offer::class.java, Join.JoinType.INNER).`as`("O")
            .on(Condition.column(ColumnAlias.columnWithTable("O", "offerId")).eq(ColumnAlias.columnWithTable("C", "offerId")))
            .orderBy(false, "id")
            .query()

        if (q.moveToFirst()) {
            do {
                val offer = CartOfferObj()

                offer.id = q.getLong(q.getColumnIndex("id"))
                // Both tables have an offerId column, but the join condition makes the two values
                // equal, so either index reads the same value.
                offer.offerId = q.getString(q.getColumnIndex("offerId"))
                offer.url = q.getString(q.getColumnIndex("url"))
                offer.price = q.getDouble(q.getColumnIndex("price"))
                offer.oldprice = q.getString(q.getColumnIndex("oldprice"))
                // cartPrice is the price given when the item was added. price is read from the
                // current Offer row.
                offer.cartPrice = q.getDouble(q.getColumnIndex("cartPrice"))
                offer.currencyId = q.getString(q.getColumnIndex("currencyId"))
                offer.categoryId = q.getLong(q.getColumnIndex("categoryId"))
                offer.pictureUrl = q.getString(q.getColumnIndex("pictureUrl"))
                offer.name = q.getString(q.getColumnIndex("name"))
                offer.description = q.getString(q.getColumnIndex("description"))
                offer.salesNotes = q.getString(q.getColumnIndex("salesNotes"))
                offer.size = q.getString(q.getColumnIndex("size"))
                offer.params = q.getString(q.getColumnIndex("params"))
                offer.count = q.getInt(q.getColumnIndex("count"))
                offer.minQuantity = q.getInt(q.getColumnIndex("minQuantity"))

                // Must run after all fields, including params, are loaded from the cursor.
                offer.parameters = offer.formatParameters()

                cartOffers.add(offer)
            } while (q.moveToNext())
        }
        q.close()
        return cartOffers
    }

    override fun getOfferInCartById(offerId: String): IdCart?{
        val item = Select(
        ).from(IdCart::class.java)
            .where(Condition.column("offerId").eq(offerId))
            .querySingle() as IdCart?

        return item
    }

}
