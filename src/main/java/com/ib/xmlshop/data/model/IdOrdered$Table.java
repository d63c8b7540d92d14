package com.ib.xmlshop.data.model;

/**
 * Column names must match the creation query and cursor reads in IdOrdered$Adapter.
 */
public final class IdOrdered$Table {
  public static final String TABLE_NAME = "IdOrdered";

  public static final String ID = "id";

  public static final String OFFERID = "offerId";
}
