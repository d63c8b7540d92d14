package com.ib.xmlshop.data.model;

/**
 * Column names must match the creation query and cursor reads in OfferCategory$Adapter.
 */
public final class OfferCategory$Table {
  public static final String TABLE_NAME = "OfferCategory";

  public static final String OFFERID = "offerId";

  public static final String CATEGORYID = "categoryId";
}
