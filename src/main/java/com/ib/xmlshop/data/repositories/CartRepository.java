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

    public static List<CartOfferObj> getInCartOffers() {
        List<CartOfferObj> offersList = new ArrayList<CartOfferObj>();

        Select select = new Select();
        Cursor cursor = select.from(IdCart.class).as("C")
                .join(Offer.class, Join.JoinType.INNER)
                .as("O")
                .on(Condition.column(ColumnAlias.columnWithTable("O", "offerId"))
                        .eq(ColumnAlias.columnWithTable("C", "offerId")))
                .orderBy(false, "id").query();
        if (cursor.moveToFirst()) {
            do {
                CartOfferObj o = new CartOfferObj();
                o.setId(cursor.getLong(cursor.getColumnIndex("id")));
                o.setOfferId(cursor.getString(cursor.getColumnIndex("offerId")));
                o.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                o.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
                o.setOldprice(cursor.getString(cursor.getColumnIndex("oldprice")));
                o.setCartPrice(cursor.getDouble(cursor.getColumnIndex("cartPrice")));
                o.setBaseCartPrice(cursor.getDouble(cursor.getColumnIndex("baseCartPrice")));
                o.setCurrencyId(cursor.getString(cursor.getColumnIndex("currencyId")));
                o.setCategoryId(cursor.getLong(cursor.getColumnIndex("categoryId")));
                o.setPictureUrl(cursor.getString(cursor.getColumnIndex("pictureUrl")));
                o.setName(cursor.getString(cursor.getColumnIndex("name")));
                o.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                o.setSalesNotes(cursor.getString(cursor.getColumnIndex("salesNotes")));
                o.setSize(cursor.getString(cursor.getColumnIndex("size")));
                o.setParams(cursor.getString(cursor.getColumnIndex("params")));
                o.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                o.setMinQuantity(cursor.getInt(cursor.getColumnIndex("minQuantity")));
                o.setStepQuantity(cursor.getInt(cursor.getColumnIndex("stepQuantity")));
                o.setPriceOptions(cursor.getString(cursor.getColumnIndex("priceOptions")));
                o.setParameters(o.formatParameters());
                offersList.add(o);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return offersList;
    }

    public static IdCart getOfferInCartById(String offerId) {
        return new Select().from(IdCart.class)
                .where(Condition.column("offerId").eq(offerId))
                .querySingle();
    }

}
