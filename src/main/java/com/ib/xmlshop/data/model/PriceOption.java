/*
 * Holds one price tier: the quantity from which it applies and a price rule as text.
 */
package com.ib.xmlshop.data.model;

public class PriceOption {
    int priceFrom;

    String price;

    /**
     * A leading + or - adjusts basePrice by a percent when the text ends in %, otherwise by a
     * fixed amount; any other text is taken as the price itself. With basePrice 200, "+10%" gives
     * 220, "-5" gives 195 and "180" gives 180. A null price throws NullPointerException, and
     * non-numeric text throws NumberFormatException.
     */
    double calculatePrice(double basePrice) {

        if (price.startsWith("+")) {
            if (price.endsWith("%")) {
                double percents = Double.valueOf(price.substring(1, price.length() - 1));
                return basePrice + basePrice * percents / 100;
            } else {
                return basePrice + Double.valueOf(price.substring(1));
            }

        } else if (price.startsWith("-")) {
            if (price.endsWith("%")) {
                double percents = Double.valueOf(price.substring(1, price.length() - 1));
                return basePrice - basePrice * percents / 100;
            } else {
                return basePrice - Double.valueOf(price.substring(1));
            }

        } else {
            //это абсолютная цена
            return Double.valueOf(price);
        }
    }

    @Override
    public String toString() {
        return "PriceOption{" +
                "priceFrom=" + priceFrom +
                ", price='" + price + '\'' +
                '}';
    }
}
