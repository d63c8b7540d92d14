package com.ib.xmlshop.data.xml_model;

import org.simpleframework.xml.Root;

/**
 * The shop's YML catalogue as read by Simple XML ({@code <yml_catalog>...</yml_catalog>}).
 * XmlService only checks that the feed parses and reads nothing from it, so nothing is mapped;
 * the class is non-strict, so every element and attribute is skipped.
 */
@Root(name = "yml_catalog", strict = false)
public class YmlCatalog {
}
