/*
 * Name constants for the Delivery table and its four columns, matching the adapter's creation
 * query.
 */
package com.ib.xmlshop.data.model;

public final class Delivery$Table {
  public static final String TABLE_NAME = "Delivery";

  public static final String ID = "id";

  public static final String DELIVERYNAME = "deliveryName";

  public static final String DELIVERYPRICE = "deliveryPrice";

  public static final String DELIVERYFREE = "deliveryFree";

}
