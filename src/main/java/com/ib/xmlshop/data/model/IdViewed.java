package com.ib.xmlshop.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * An offer whose detail screen was opened. Newer rows have higher ids.
 */
public class IdViewed extends BaseModel {

    Long id;

    String offerId;

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }
}
