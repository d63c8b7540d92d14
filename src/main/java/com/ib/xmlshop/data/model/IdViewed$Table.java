package com.ib.xmlshop.data.model;

/**
 * Column names must match the creation query and cursor reads in IdViewed$Adapter.
 */
public final class IdViewed$Table {
  public static final String TABLE_NAME = "IdViewed";

  public static final String ID = "id";

  public static final String OFFERID = "offerId";
}
