/*
 * Holds a list of quantity-based price tiers and turns a base price either into the unit price for
 * an order count or into plain-text or HTML summaries of all tiers. Each tier's price comes from
 * PriceOption.calculatePrice.
 */
package com.ib.xmlshop.data.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

public class PriceOptions {
    List<PriceOption> priceOption;

    public List<PriceOption> getPriceOption() {
        return priceOption;
    }

    /**
     * рассчитать цену
     */
    public double calculatePrice(double basePrice, int count) {
        // Sorts a copy, so the priceOption list keeps its order for toInfoString and
        // toInfoStringHtml. After sorting by priceFrom from high to low, the first tier whose
        // threshold the count reaches wins: with tiers 1, 10 and 50 and a count of 25, tier 10
        // applies. A count below every threshold, or an empty list, returns basePrice unchanged.
        List<PriceOption> priceList = new ArrayList<>();
        priceList.addAll(priceOption);

        //отсортировать по убыванию от from

        Collections.sort(priceList, new Comparator<PriceOption>() {
            @Override
            public int compare(PriceOption o1, PriceOption o2) {
                return -Integer.valueOf(o1.priceFrom).compareTo(o2.priceFrom);
            }
        });

        for (PriceOption priceOption : priceList) {
            Timber.v("compare with " + priceOption.priceFrom);
            if (count >= priceOption.priceFrom) {
                return priceOption.calculatePrice(basePrice);
            }
        }

        return basePrice;
    }

    /**
     * преобразоваться в строку для отображения весьх вариаинтов цен
     */
    public String toInfoString(double basePrice) {
        StringBuilder sb = new StringBuilder();
        sb.append("Цена за еденицу товара при заказе:");
        sb.append("\n");

        // Walks the tiers in stored order, not sorted order, and appends each computed price as a
        // Java double, so 220 shows as 220.0.
        for (PriceOption po : priceOption) {
            sb.append("- от ");
            sb.append(po.priceFrom);
            sb.append(" шт. - ");
            sb.append(po.calculatePrice(basePrice));
            sb.append(" Р");
            sb.append("\n");
        }

        return sb.toString();
    }

    public String toInfoStringHtml(double basePrice) {
        StringBuilder sb = new StringBuilder();
        sb.append("<b>");
        sb.append("Цена за еденицу товара при заказе:");
        sb.append("</b>");
        sb.append("<ul>");

        for (PriceOption po : priceOption) {
            sb.append("<li>");
            sb.append("от ");
            sb.append(po.priceFrom);
            sb.append(" шт. - ");
            sb.append(po.calculatePrice(basePrice));
            sb.append(" &#x20bd"); //символ рубля
            sb.append("</li>");
        }
        sb.append("</ul>");

        return sb.toString();
    }

    @Override
    public String toString() {
        return "PriceOptions{" +
                "priceOption=" + priceOption +
                '}';
    }
}
