package com.ib.xmlshop.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the offer's images on the offer screen. It adds nothing to ViewPager; the type names
 * the view in the layout.
 */
public class ImageViewPager extends ViewPager {

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
