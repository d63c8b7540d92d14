package com.ib.xmlshop.data.model;

/**
 * Column names must match the creation query and cursor reads in BuyerInfo$Adapter.
 */
public final class BuyerInfo$Table {
  public static final String TABLE_NAME = "BuyerInfo";

  public static final String ID = "id";

  public static final String FIRSTNAME = "firstName";

  public static final String SECONDNAME = "secondName";

  public static final String LASTNAME = "lastName";

  public static final String PHONE = "phone";

  public static final String EMAIL = "email";

  public static final String ADDRESS = "address";
}
