/*
 * Lists the payment variants in a dialog, showing each one's payment name.
 */
package com.ib.xmlshop.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ib.xmlshop.data.model.Payment;

import java.util.List;

/**
 * Dialog list of the payment variants, one name per row.
 */
public class PaymentAdapter extends ArrayAdapter<Payment> {

    public PaymentAdapter(Context context, List<Payment> paymentList) {
        super(context, android.R.layout.select_dialog_item, paymentList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent inflates or reuses a select_dialog_item row, which is a single TextView, and
        // fills it from toString; that text is then replaced by the payment name.
        TextView nameTextView = (TextView) super.getView(position, convertView, parent);
        nameTextView.setText(getItem(position).getPaymentName());
        return nameTextView;
    }
}
