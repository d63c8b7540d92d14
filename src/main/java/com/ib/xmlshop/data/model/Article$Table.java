/*
 * Table and column name constants for the Articles table, used to build conditions such as the
 * adapter's guid match. Each value must equal the name used in the creation query.
 */
package com.ib.xmlshop.data.model;

public final class Article$Table {
  public static final String TABLE_NAME = "Articles";

  public static final String ID = "id";

  public static final String GUID = "guid";

  public static final String TITLE = "title";

  public static final String DESCRIPTION = "description";

  public static final String CONTENT = "content";

  public static final String IMAGE = "image";

  public static final String URL = "url";

  public static final String LINKED_TYPE = "linked_type";

  public static final String LINKED = "linked";

  public static final String PUBDATE = "pubdate";

}
