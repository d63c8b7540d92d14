package com.ib.xmlshop.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Local flags for one offer, stored in the LocalOffer table and keyed by offerId.
 */
public class LocalOffer extends BaseModel {
    String offerId;

    boolean isViewed;

    boolean isFavorite;

    boolean inCart;
}
