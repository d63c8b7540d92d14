/*
 * Opens a date picker for the order's delivery date that starts on today and blocks earlier days
 * through setMinDate. If the fragment already holds a date in dd.MM.yyyy form, the picker moves to
 * that day; an unparsable value is only logged, and the picker stays on today. The picked day goes
 * to DeliveryDateSetListener, which gets this listener (for access to the fragment) and a separate
 * copy of today's calendar to compare against.
 */
package com.ib.xmlshop.fragments;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import timber.log.Timber;

/**
 * Обработчик клика по кнопке выбора даты в заказе
 */
class DeliveryDateClickListener implements View.OnClickListener {

    final OrderFragment fragment;

    DeliveryDateClickListener(OrderFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // сегодня
        final Calendar cDefault = Calendar.getInstance();
        // The clone keeps today's value fixed while cDefault is later overwritten with the stored
        // date.
        final Calendar today = (Calendar) cDefault.clone();

        DatePickerDialog dpd = new DatePickerDialog(
                fragment.getContext(),
                new DeliveryDateSetListener(this, today),
                cDefault.get(Calendar.YEAR),
                cDefault.get(Calendar.MONTH),
                cDefault.get(Calendar.DAY_OF_MONTH));

        // сразу ограничение сегодняшней датой
        dpd.getDatePicker().setMinDate(today.getTime().getTime());

        // если уже была выбрана дата - отобразим именно ее
        if(!TextUtils.isEmpty(fragment.deliveryDate)) {
            SimpleDateFormat dt = new SimpleDateFormat("dd.MM.yyyy");

            try {
                cDefault.setTime(dt.parse(fragment.deliveryDate));
                dpd.updateDate(cDefault.get(Calendar.YEAR), cDefault.get(Calendar.MONTH), cDefault.get(Calendar.DAY_OF_MONTH));
            }
            catch (ParseException e){
                Timber.e("ParseException: " + e.getMessage());
            }
        }

        dpd.show();
    }
}
