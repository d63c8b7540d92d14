package com.ib.xmlshop.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Links an offer to a further category besides its own categoryId. Filled by the shop's SQL
 * dump; the pair of ids is the key, so the table has no id column of its own.
 */
public class OfferCategory extends BaseModel {

    String offerId;

    Long categoryId;
}
