/*
 * Maps one row of a raw SQLite cursor onto a LocalOfferObject by copying each named column into
 * the matching setter.
 */
package com.ib.xmlshop.data;

import android.database.Cursor;

import com.ib.xmlshop.data.model.LocalOfferObject;

public class ProductsRepository {

    /**
     * Reads the row the cursor currently points at, so the caller must position the cursor and
     * close it. The query's projection must contain every column named here.
     */
    private static LocalOfferObject parseCursor(Cursor c) {
        LocalOfferObject product = new LocalOfferObject();

        product.setOfferId(c.getString(c.getColumnIndex("offerId")));
        product.setUrl(c.getString(c.getColumnIndex("url")));
        product.setPrice(c.getDouble(c.getColumnIndex("price")));
        product.setOldprice(c.getString(c.getColumnIndex("oldprice")));
        product.setCurrencyId(c.getString(c.getColumnIndex("currencyId")));
        product.setCategoryId(c.getLong(c.getColumnIndex("categoryId")));
        product.setPictureUrl(c.getString(c.getColumnIndex("pictureUrl")));
        product.setName(c.getString(c.getColumnIndex("name")));
        product.setDescription(c.getString(c.getColumnIndex("description")));
        product.setSalesNotes(c.getString(c.getColumnIndex("salesNotes")));
        product.setMinQuantity(c.getInt(c.getColumnIndex("minQuantity")));
        // Flags are stored as integers and any value above zero counts as true, so 1 gives true
        // and 0 gives false.
        product.setViewed(c.getInt(c.getColumnIndex("isViewed")) > 0);
        product.setFavorite(c.getInt(c.getColumnIndex("isFavorite")) > 0);

        product.setInCart(c.getInt(c.getColumnIndex("inCart")) > 0);

        return product;
    }
}
