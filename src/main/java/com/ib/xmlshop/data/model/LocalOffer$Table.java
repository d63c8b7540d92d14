package com.ib.xmlshop.data.model;

/**
 * Column-name constants. Each must match the names used in LocalOffer$Adapter.
 */
public final class LocalOffer$Table {
    public static final String TABLE_NAME = "LocalOffer";
    public static final String OFFERID = "offerId";
    public static final String ISVIEWED = "isViewed";
    public static final String ISFAVORITE = "isFavorite";
    public static final String INCART = "inCart";
}
