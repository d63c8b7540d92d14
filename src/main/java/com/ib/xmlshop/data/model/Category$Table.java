package com.ib.xmlshop.data.model;

/**
 * Column names must match the creation query and cursor reads in Category$Adapter.
 */
public final class Category$Table {
  public static final String TABLE_NAME = "Category";

  public static final String ID = "id";

  public static final String PARENT_ID = "parent_id";

  public static final String NAME = "name";

  public static final String LEVEL = "level";

  public static final String SORTING = "sorting";
}
