package com.ib.xmlshop.data.model;

/**
 * Column names must match the creation query and cursor reads in Shop$Adapter.
 */
public final class Shop$Table {
  public static final String TABLE_NAME = "Shop";

  public static final String ID = "id";

  public static final String NAME = "name";

  public static final String URL = "url";

  public static final String PHONE = "phone";

  public static final String EMAIL = "email";

  public static final String DELIVERY = "delivery";

  public static final String INFO = "info";
}
