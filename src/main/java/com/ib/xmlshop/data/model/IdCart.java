package com.ib.xmlshop.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One cart line. The same offer with other selected parameters (params, SelectedParameters as
 * JSON) is a separate line. cartPrice is the unit price for the current count; baseCartPrice is
 * the unit price before quantity tiers, from which the count changes in the cart recompute it.
 */
public class IdCart extends BaseModel {

    Long id;

    String offerId;

    String params;

    Double cartPrice;

    Double baseCartPrice;

    int count;

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public Double getCartPrice() {
        return cartPrice;
    }

    public void setCartPrice(Double cartPrice) {
        this.cartPrice = cartPrice;
    }

    public void setBaseCartPrice(Double baseCartPrice) {
        this.baseCartPrice = baseCartPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
