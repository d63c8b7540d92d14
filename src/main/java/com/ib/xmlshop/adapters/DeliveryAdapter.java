package com.ib.xmlshop.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ib.xmlshop.data.model.Delivery;

import java.util.List;

/**
 * Dialog list of the delivery variants. Each row shows Delivery.toString(): the name, plus the
 * price when there is one.
 */
public class DeliveryAdapter extends ArrayAdapter<Delivery> {

    public DeliveryAdapter(Context context, List<Delivery> deliveryList) {
        super(context, android.R.layout.select_dialog_item, deliveryList);
    }
}
