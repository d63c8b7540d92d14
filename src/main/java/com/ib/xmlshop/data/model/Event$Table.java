/*
 * Name constants for the analytic_event table and its four columns, matching the adapter's
 * creation query.
 */
package com.ib.xmlshop.data.model;

public final class Event$Table {
  public static final String TABLE_NAME = "analytic_event";

  public static final String ID = "id";

  public static final String TYPE = "type";

  public static final String DATETIME = "datetime";

  public static final String DATA = "data";

}
