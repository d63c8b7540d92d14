/*
 * Groups an offer's named options, each with its own variants, and a flat list of additions, which
 * are variants held outside any OfferOption.
 */
package com.ib.xmlshop.data.model;

import java.util.List;

public class OfferOptions {

    List<OfferOption> options;
    List<OptionVariant> additions;

    public List<OfferOption> getOptions() {
        return options;
    }

    public List<OptionVariant> getAdditions() {
        return additions;
    }

    @Override
    public String toString() {
        return "OfferOptions{" +
                "options=" + options +
                ", additions=" + additions +
                '}';
    }
}
