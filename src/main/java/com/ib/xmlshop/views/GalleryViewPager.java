package com.ib.xmlshop.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the full-screen gallery. It adds nothing to ViewPager; the type names the view in the
 * layout.
 */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
