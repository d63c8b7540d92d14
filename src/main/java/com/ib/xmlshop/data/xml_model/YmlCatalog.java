package com.ib.xmlshop.data.xml_model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

import java.util.List;

/**
 * The shop's YML catalogue as read by Simple XML:
 * {@code <yml_catalog><shop><categories><category id parentId>name</category>...</categories>
 * <offers><offer id available>...</offer>...</offers></shop></yml_catalog>}. Every class is
 * non-strict, so elements and attributes not mapped here are skipped.
 */
@Root(name = "yml_catalog", strict = false)
public class YmlCatalog {

    @Attribute(required = false)
    String date;

    @Element(required = false)
    YmlShop shop;

    @Root(name = "shop", strict = false)
    public static class YmlShop {
        @Element(required = false)
        String name;

        @Element(required = false)
        String url;

        @ElementList(entry = "category", required = false)
        List<YmlCategory> categories;

        @ElementList(entry = "offer", required = false)
        List<YmlOffer> offers;
    }

    @Root(name = "category", strict = false)
    public static class YmlCategory {
        @Attribute(required = false)
        String id;

        @Attribute(required = false)
        String parentId;

        @Text(required = false)
        String name;
    }

    @Root(name = "offer", strict = false)
    public static class YmlOffer {
        @Attribute(required = false)
        String id;

        @Attribute(required = false)
        String available;

        @Element(required = false)
        String name;

        @Element(required = false)
        String price;

        @Element(required = false)
        String categoryId;
    }
}
