/*
 * Gives each column of the Offer table a constant, so code that builds conditions and queries uses
 * one spelling per column instead of repeating literals. The class holds only these constants and
 * has no behaviour.
 */
package com.ib.xmlshop.data.model;

/**
 * Column names must match the creation query and cursor reads in Offer$Adapter.
 */
public final class Offer$Table {
  public static final String TABLE_NAME = "Offer";

  public static final String ID = "id";

  /**
   * Spelled the same as OfferCategory$Table.OFFERID, so a query that joins the two tables must
   * qualify this column by its table name.
   */
  public static final String OFFERID = "offerId";

  public static final String URL = "url";

  public static final String PRICE = "price";

  public static final String OLDPRICE = "oldprice";

  public static final String CURRENCYID = "currencyId";

  public static final String CATEGORYID = "categoryId";

  public static final String PICTUREURL = "pictureUrl";

  public static final String IMAGES = "images";

  public static final String NAME = "name";

  public static final String VENDOR = "vendor";

  public static final String DESCRIPTION = "description";

  public static final String SALESNOTES = "salesNotes";

  public static final String AVAILABLE = "available";

  public static final String SORTING = "sorting";

  public static final String DISCOUNTPERCENTAGE = "discountPercentage";

  public static final String MINQUANTITY = "minQuantity";

  public static final String STEPQUANTITY = "stepQuantity";

  public static final String OPTIONS = "options";

  public static final String PRICEOPTIONS = "priceOptions";

  public static final String REC = "rec";

  public static final String SIZE = "size";
}
