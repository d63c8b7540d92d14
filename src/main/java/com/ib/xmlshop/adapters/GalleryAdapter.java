/*
 * Supplies one pager page per picture URL, building each page fragment on demand from its
 * position; the flag given at construction decides for all pages whether a page is a
 * PictureFragment or an ImageFragment.
 */
package com.ib.xmlshop.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ib.xmlshop.fragments.ImageFragment;
import com.ib.xmlshop.fragments.PictureFragment;

import java.util.List;

public class GalleryAdapter extends FragmentStatePagerAdapter {

    List<String> pictureUrlList;
    boolean isWebView;

    public GalleryAdapter(FragmentManager fm) {
        super(fm);
    }

    public GalleryAdapter(FragmentManager fm, List<String> pictureUrlList, boolean isWebView) {
        super(fm);
        this.pictureUrlList = pictureUrlList;
        this.isWebView = isWebView;
    }

    @Override
    public Fragment getItem(int position) {
        if (isWebView) {
            return PictureFragment.newInstance(pictureUrlList.get(position));
        } else {
            return ImageFragment.newInstance(pictureUrlList.get(position));
        }
    }

    @Override
    public int getCount() {
        // The page count is the number of URLs in the list.
        return pictureUrlList.size();
    }
}
