/*
 * Model for a saved delivery option whose fields the adapter fills directly. toString builds a
 * display label from them.
 */
package com.ib.xmlshop.data.model;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.structure.BaseModel;

@SuppressWarnings("unused")
public class Delivery extends BaseModel {

    Long id;

    String deliveryName;

    String deliveryPrice;

    String deliveryFree;

    public Long getId() {
        return id;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public String getDeliveryPrice() {
        return deliveryPrice;
    }

    public String getDeliveryFree() {
        return deliveryFree;
    }

    /**
     * With a null or empty price this returns the name alone. Otherwise it returns the name, a
     * dash, the price and a fixed suffix: name Courier with price 300 gives Courier - 300 followed
     * by the suffix.
     */
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append(deliveryName);
        if (!TextUtils.isEmpty(deliveryPrice)) {
            str.append(" - ");
            str.append(deliveryPrice);
            str.append(" руб.");
        }
        return str.toString();
    }
}
