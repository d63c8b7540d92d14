/*
 * Receives the day picked in the delivery date dialog and checks it against the today calendar
 * captured when the dialog opened. A day before it only shows a short toast and keeps the previous
 * value. Any other day is stored on the order fragment as dd.MM.yyyy text and shown in its date
 * label.
 */
package com.ib.xmlshop.fragments;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Обработчик событий при выборе даты в датапикере
 */
class DeliveryDateSetListener implements DatePickerDialog.OnDateSetListener {

    final DeliveryDateClickListener clickListener;

    final Calendar today;

    DeliveryDateSetListener(DeliveryDateClickListener clickListener, Calendar today){
        this.clickListener = clickListener;
        this.today = today;
    }


    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // The new calendar keeps the current time of day through set, so picking today gives a
        // time at or after the snapshot and is accepted; month is zero-based as DatePicker reports
        // it.
        c.set(year, month, dayOfMonth);

        if(c.getTime().getTime() < today.getTime().getTime()){
            Toast.makeText(clickListener.fragment.getContext(), "Недоступная дата для доставки. Пожалуйста, выберите верную дату.", Toast.LENGTH_SHORT).show();
        }
        else {
            // для хранения и отображения
            SimpleDateFormat dt = new SimpleDateFormat("dd.MM.yyyy");
            clickListener.fragment.deliveryDate = dt.format(c.getTime());
            clickListener.fragment.tvOrderDeliveryDateValue.setText(clickListener.fragment.deliveryDate);
        }
    }
}
