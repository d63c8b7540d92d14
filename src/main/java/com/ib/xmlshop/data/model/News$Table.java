/*
 * Names the News table and its ten columns. These are the same strings that News$Adapter uses as
 * ContentValues keys and cursor column names, including linked_type and pubdate, which differ from
 * the field names.
 */
package com.ib.xmlshop.data.model;

public final class News$Table {
    public static final String TABLE_NAME = "News";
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
