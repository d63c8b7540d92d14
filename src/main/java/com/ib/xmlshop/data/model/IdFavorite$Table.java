package com.ib.xmlshop.data.model;

/**
 * Column names must match the creation query and cursor reads in IdFavorite$Adapter.
 */
public final class IdFavorite$Table {
  public static final String TABLE_NAME = "IdFavorite";

  public static final String ID = "id";

  public static final String OFFERID = "offerId";

  public static final String FAVPRICE = "favPrice";
}
