package com.ib.xmlshop.data.model;

/**
 * Column names must match the creation query and cursor reads in IdCart$Adapter.
 */
public final class IdCart$Table {
  public static final String TABLE_NAME = "IdCart";

  public static final String ID = "id";

  public static final String OFFERID = "offerId";

  public static final String PARAMS = "params";

  public static final String CARTPRICE = "cartPrice";

  public static final String BASECARTPRICE = "baseCartPrice";

  public static final String COUNT = "count";
}
