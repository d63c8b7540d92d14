/*
 * Shows a swipeable gallery of images, built from a URL list in its arguments, with a row of dots
 * that marks the current page. One dot is made per image, and each page change resets every dot
 * before it highlights the selected one. The dot row is hidden when there are fewer than two
 * images.
 */
package com.ib.xmlshop.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ib.xmlshop.R;
import com.ib.xmlshop.adapters.GalleryAdapter;
import com.ib.xmlshop.views.GalleryViewPager;

import java.util.ArrayList;

public class ImagesGalleryFragment extends BaseFragment {
    private GalleryViewPager vpOfferImages;
    private LinearLayout llOfferImagesIndicator;
    private GalleryAdapter galleryAdapter;
    private ArrayList<String> imageUrls;
    private static final String KEY_PICTURE_URLS = "KEY_PICTURE_URLS";

    public static ImagesGalleryFragment newInstance(ArrayList<String> imageUrls) {
        Bundle args = new Bundle();
        // The URL list travels in the arguments bundle, so onViewCreated reads it back from there.
        args.putStringArrayList(KEY_PICTURE_URLS, imageUrls);
        ImagesGalleryFragment fragment = new ImagesGalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_images_gallery, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vpOfferImages = view.findViewById(R.id.gallery_images);
        llOfferImagesIndicator = view.findViewById(R.id.gallery_images_indicator);
        hideShareToolbarIcon();
        setToolbarBackNavigation();
        imageUrls = getArguments().getStringArrayList(KEY_PICTURE_URLS);
        // A null or empty list leaves the pager without an adapter and the indicator untouched.
        if (imageUrls != null && imageUrls.size() > 0) {
            galleryAdapter = new GalleryAdapter(getChildFragmentManager(), imageUrls, true);
            vpOfferImages.setAdapter(galleryAdapter);
            initImagesIndicator();
        }
    }

    private void initImagesIndicator() {
        // The dot count comes from the adapter rather than the list, so dots match the pages
        // actually shown.
        int dotsCount = galleryAdapter.getCount();
        if (dotsCount < 2) {
            llOfferImagesIndicator.setVisibility(View.GONE);
            return;
        }
        else {
            llOfferImagesIndicator.setVisibility(View.VISIBLE);
        }
        final ImageView[] dots = new ImageView[dotsCount];
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(getActivity());
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins are raw pixels, not dp.
            params.setMargins(4, 0, 4, 0);
            llOfferImagesIndicator.addView(dots[i], params);
        }
        // The first dot starts highlighted to match the pager's initial page 0.
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
        vpOfferImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resetting every dot first ensures only one is selected. For example, with 3
                // images and a swipe to page 2, dots 0 and 1 are plain and dot 2 is highlighted.
                for (int i = 0; i < dotsCount; i++) {
                    dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                }
                dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
