/*
 * Holds one choice for an option: a display name, a value, and a value type that decides how the
 * value changes a price. The label method and the price method read valueType the same way:
 * percent, fixed, or anything else for no surcharge.
 */
package com.ib.xmlshop.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.math.RoundingMode;

import timber.log.Timber;

public class OptionVariant {

    String name;
    String value;
    /**
     * Gson fills this field from the JSON key value_type.
     */
    @SerializedName("value_type")
    String valueType;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getValueType() {
        return valueType;
    }

    public String toNamePriceCurrencyString() {
        String priceAndCurrency;
        if ("percent".equals(valueType)) {
            priceAndCurrency = name + " (+" + value + "%)";
        } else if ("fixed".equals(valueType)) {
            priceAndCurrency = name + " (+" + value + " руб.)";
        } else {
            priceAndCurrency = name;
        }
        return priceAndCurrency;
    }

    public double calculateSumWithOption(double offerPrice) {
        double sumPrice = offerPrice;
        // The price comes back as given, unrounded, in four cases: an empty or null value or type,
        // an unknown type, or a value that fails to parse. Example: with price 200 and percent 10,
        // the sum is 200 × 1.1 = 220.00000000000003, which rounds to 220.0. With fixed 15.5 on
        // 100, the sum is 115.5.
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(valueType)) {
            try {
                double optionValue_number = Double.parseDouble(value);
                if ("percent".equals(valueType)) {
                    sumPrice = offerPrice * (1 + optionValue_number / 100);
                    // BigDecimal.valueOf takes the double's shortest decimal form, so a sum such as
                    // 1.15, whose double lies just below it, still rounds up to 1.2.
                    sumPrice = BigDecimal.valueOf(sumPrice).setScale(1, RoundingMode.HALF_UP).doubleValue();
                } else if ("fixed".equals(valueType)) {
                    sumPrice = offerPrice + optionValue_number;
                    sumPrice = BigDecimal.valueOf(sumPrice).setScale(1, RoundingMode.HALF_UP).doubleValue();
                }
            } catch (NumberFormatException ex) {
                Timber.e("NumberFormatException: " + ex.getMessage());
            }
        }
        return sumPrice;
    }

    @Override
    public String toString() {
        return "OptionVariant{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", valueType='" + valueType + '\'' +
                '}';
    }
}
