/*
 * Holds one named option of an offer and its list of choices, each an OptionVariant that can add
 * to the price.
 */
package com.ib.xmlshop.data.model;

import java.util.List;

public class OfferOption {

    String name;
    List<OptionVariant> variants;

    public String getName() {
        return name;
    }

    public List<OptionVariant> getVariants() {
        return variants;
    }

    @Override
    public String toString() {
        return "OfferOption{" +
                "name='" + name + '\'' +
                ", variants=" + variants +
                '}';
    }
}
