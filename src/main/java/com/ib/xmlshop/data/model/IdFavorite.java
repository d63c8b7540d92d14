package com.ib.xmlshop.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A favourite offer. favPrice is the price when it was added or last checked; a catalogue update
 * that changes the offer's price raises the favourites flag.
 */
public class IdFavorite extends BaseModel {

    Long id;

    String offerId;

    Double favPrice;

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public Double getFavPrice() {
        return favPrice;
    }

    public void setFavPrice(Double favPrice) {
        this.favPrice = favPrice;
    }
}
