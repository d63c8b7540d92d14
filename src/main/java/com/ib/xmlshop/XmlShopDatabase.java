package com.ib.xmlshop;

/**
 * ORM database declaration
 */
public class XmlShopDatabase {
    public static final String NAME = "com_ib_db";
    /**
     * Raise this when the schema changes so DBFlow runs the migrations.
     */
    public static final int VERSION = 51;
}
