/*
 * Keeps the HistoryOrder table name and its column names as string constants, so queries and
 * conditions can name columns without retyping the literals.
 */
package com.ib.xmlshop.data.model;

/**
 * Column names must match the creation query and cursor reads in HistoryOrder$Adapter.
 */
public final class HistoryOrder$Table {
  public static final String TABLE_NAME = "HistoryOrder";

  public static final String ID = "id";

  public static final String ORDERNUMBER = "orderNumber";

  public static final String ORDERDATE = "orderDate";

  public static final String TOTALAMOUNT = "totalAmount";

  public static final String DELIVERYPRICE = "deliveryPrice";

  public static final String DELIVERYADDRESS = "deliveryAddress";

  public static final String ORDEREMAIL = "orderEmail";

  public static final String ORDERPHONE = "orderPhone";

  /**
   * Column that holds the whole product list of the order as one JSON string.
   */
  public static final String PRODUCTLISTJSON = "productListJson";
}
