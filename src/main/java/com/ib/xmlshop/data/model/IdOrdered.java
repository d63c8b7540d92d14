package com.ib.xmlshop.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * An offer that was part of a sent order. Newer rows have higher ids.
 */
public class IdOrdered extends BaseModel {

    Long id;

    String offerId;

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }
}
