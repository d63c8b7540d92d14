package com.ib.xmlshop.data.model;

/**
 * These column and table names must stay identical to those in getCreationQuery.
 */
public final class Payment$Table {
  /**
   * "id"
   */
  public static final String ID = "id";

  /**
   * "paymentName"
   */
  public static final String PAYMENTNAME = "paymentName";

  /**
   * "paymentOnline"
   */
  public static final String PAYMENTONLINE = "paymentOnline";

  /**
   * "paymentFree"
   */
  public static final String PAYMENTFREE = "paymentFree";

  /**
   * This is the TABLE_NAME database name for {@link Payment}
   */
  public static final String TABLE_NAME = "Payments";
}
