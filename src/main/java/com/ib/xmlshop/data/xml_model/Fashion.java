package com.ib.xmlshop.data.xml_model;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Clothing data of an offer, kept as XML text by FashionConverter: the sizes on offer.
 */
@Root(name = "fashion", strict = false)
public class Fashion {

    @ElementList(entry = "size", inline = true, required = false)
    List<String> sizes;
}
