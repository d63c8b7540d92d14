package com.ib.xmlshop.data.model;

/**
 * Names must match the columns declared in getCreationQuery.
 */
public final class Slider$Table {
  /**
   * "id"
   */
  public static final String ID = "id";

  /**
   * "slideImg"
   */
  public static final String SLIDEIMG = "slideImg";

  /**
   * "slideType"
   */
  public static final String SLIDETYPE = "slideType";

  /**
   * "slideLink"
   */
  public static final String SLIDELINK = "slideLink";

  /**
   * This is the TABLE_NAME database name for {@link Slider}
   */
  public static final String TABLE_NAME = "Slider";
}
