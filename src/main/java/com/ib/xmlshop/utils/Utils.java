package com.ib.xmlshop.utils;

import android.content.Context;
import android.content.res.Configuration;

public class Utils {

    /**
     * True on large and extra-large screens, which get the tablet layouts.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Reverses the array in place.
     */
    public static void reverseArray(long[] array) {
        for (int i = 0, j = array.length - 1; i < j; i++, j--) {
            long tmp = array[i];
            array[i] = array[j];
            array[j] = tmp;
        }
    }
}
