/*
 * Holds the options a buyer picked, as name-to-value pairs plus a list of chosen OptionVariant
 * extras. It renders them either as multi-line text for the cart or as a single comma-separated
 * line. Both renderings list the map entries first, then the extras.
 */
package com.ib.xmlshop.data.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectedParameters {

    private Map<String, String> selectedOptionsMap = new HashMap<>();
    private List<OptionVariant> selectedAdditionals = new ArrayList<>();

    /**
     * A null argument keeps the empty default, so the getters never return null. Non-null
     * arguments are kept as given rather than copied.
     */
    public SelectedParameters(Map<String, String> selectedOptionsMap, List<OptionVariant> selectedAdditionals) {
        if (selectedOptionsMap != null) {
            this.selectedOptionsMap = selectedOptionsMap;
        }
        if (selectedAdditionals != null) {
            this.selectedAdditionals = selectedAdditionals;
        }
    }

    public Map<String, String> getSelectedOptionsMap() {
        return selectedOptionsMap;
    }

    public List<OptionVariant> getSelectedAdditionals() {
        return selectedAdditionals;
    }

    public String toCartOfferView() {
        StringBuilder sb = new StringBuilder();
        // Entries follow HashMap iteration order, not the order in which they were added.
        for (String name : selectedOptionsMap.keySet()) {
            sb.append(name);
            sb.append(": ");
            sb.append(selectedOptionsMap.get(name));
            sb.append("\n");
        }
        for (OptionVariant ad : selectedAdditionals) {
            sb.append(ad.toNamePriceCurrencyString());
            sb.append("\n");
        }

        //убрать последние переносы строки

        while (sb.toString().endsWith("\n")) {
            sb.setLength(sb.length() - 1);
        }

        return sb.toString();
    }

    String toRequestOfferView() {
        StringBuilder sb = new StringBuilder();
        boolean first = true; //для того чтобы не ставить запятую перед первым параметром

        for (String name : selectedOptionsMap.keySet()) {
            if (!first) {
                sb.append(", ");
            } else {
                first = false;
            }

            sb.append(name);
            sb.append(": ");
            sb.append(selectedOptionsMap.get(name));
        }
        // The first flag carries over from the map loop, so an empty map still puts no comma
        // before the first extra. A map of {Color: Red} with one extra gives "Color: Red, "
        // followed by that extra's text.
        for (OptionVariant ad : selectedAdditionals) {
            if (!first) {
                sb.append(", ");
            } else {
                first = false;
            }
            sb.append(ad.toNamePriceCurrencyString());
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        return "SelectedParameters{" +
                "selectedOptionsMap=" + selectedOptionsMap +
                ", selectedAdditionals=" + selectedAdditionals +
                '}';
    }
}
