/*
 * Reads cart contents from the local database by joining cart rows with their offers and copying
 * each joined row into a CartOfferObj, and looks up a single cart row by offer id. Both methods
 * are static and keep no state, so each call runs a fresh query.
 */
package com.ib.xmlshop.data.repositories;

import android.database.Cursor;

import com.ib.xmlshop.data.model.CartOfferObj;
import com.ib.xmlshop.data.model.IdCart;
import com.ib.xmlshop.data.model.Offer;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.ColumnAlias;
import com.raizlabs.android.dbflow.sql.language.Join;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for collecting all cart related queries
 */

public class CartRepository {

    /**
     * Inner join of cart rows (alias C) with offers (alias O) on offerId, so a cart row whose
     * offer is not in the offer table is left out of the result.
     */
    public static List<CartOfferObj> getInCartOffers() {
        List<CartOfferObj> offersList = new ArrayList<CartOfferObj>();

        Cursor cursor = new Select().from(IdCart.class).as("C")
                .join(Offer.class, Join.JoinType.INNER)
                .as("O")
                .on(Condition.column(ColumnAlias.columnWithTable("O", "offerId"))
                        .eq(ColumnAlias.columnWithTable("C", "offerId")))
                .orderBy(false, "id").query();
        // moveToFirst is false on an empty result, which leaves the list empty; the do-while
        // copies the current row before advancing.
        if (cursor.moveToFirst()) {
            do {
                CartOfferObj offer = new CartOfferObj();
                // Each value is read by column name from the joined row, so these names must match
                // the columns the join produces.
                offer.setId(cursor.getLong(cursor.getColumnIndex("id")));
                offer.setOfferId(cursor.getString(cursor.getColumnIndex("offerId")));
                offer.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                offer.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
                offer.setOldprice(cursor.getString(cursor.getColumnIndex("oldprice")));
                offer.setCartPrice(cursor.getDouble(cursor.getColumnIndex("cartPrice")));
                offer.setBaseCartPrice(cursor.getDouble(cursor.getColumnIndex("baseCartPrice")));
                offer.setCurrencyId(cursor.getString(cursor.getColumnIndex("currencyId")));
                offer.setCategoryId(cursor.getLong(cursor.getColumnIndex("categoryId")));
                offer.setPictureUrl(cursor.getString(cursor.getColumnIndex("pictureUrl")));
                offer.setName(cursor.getString(cursor.getColumnIndex("name")));
                offer.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                offer.setSalesNotes(cursor.getString(cursor.getColumnIndex("salesNotes")));
                offer.setSize(cursor.getString(cursor.getColumnIndex("size")));
                offer.setParams(cursor.getString(cursor.getColumnIndex("params")));
                offer.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                offer.setMinQuantity(cursor.getInt(cursor.getColumnIndex("minQuantity")));
                offer.setStepQuantity(cursor.getInt(cursor.getColumnIndex("stepQuantity")));
                offer.setPriceOptions(cursor.getString(cursor.getColumnIndex("priceOptions")));
                // Parameters are derived by formatParameters, which runs after setParams so that
                // the row's params string is already set.
                offer.setParameters(offer.formatParameters());
                offersList.add(offer);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return offersList;
    }

    /**
     * Returns the first cart row whose offerId equals the argument, or null when no cart row has
     * that id.
     */
    public static IdCart getOfferInCartById(String offerId) {
        return new Select().from(IdCart.class)
                .where(Condition.column("offerId").eq(offerId))
                .querySingle();
    }

}
