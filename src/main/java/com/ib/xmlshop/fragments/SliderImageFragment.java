/*
 * Shows one slide image and turns a tap into navigation chosen by the slide's type string.
 * newInstance packs the image URL, type and value into the fragment arguments, and onCreateView
 * reads them back, loads the image with Glide and attaches the click handler. The handler opens a
 * browser for "url", or replaces the main fragment container with an offer, category list, article
 * or news screen. Each replacement goes on the back stack, so Back returns to the screen that held
 * this slide.
 */
package com.ib.xmlshop.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ib.xmlshop.R;
import com.ib.xmlshop.ui.offer.OfferDetailFragment;

import timber.log.Timber;

public class SliderImageFragment extends Fragment {

    /**
     * These are the argument keys, written by newInstance and read back under the same names in
     * onCreateView.
     */
    private static final String KEY_PICTURE_URL = "KEY_PICTURE_URL";
    private static final String KEY_TYPE = "KEY_TYPE";
    private static final String KEY_VALUE = "KEY_VALUE";

    private View rootView;

    /**
     * The framework needs this empty constructor to recreate the fragment, and all data arrives
     * through the arguments set in newInstance.
     */
    public SliderImageFragment() {
    }

    /**
     * Any of the three strings may be null, where a null URL skips image loading and a null or
     * empty value makes taps do nothing.
     */
    public static SliderImageFragment newInstance(String resourceUrl, String type, String value) {
        SliderImageFragment fragment = new SliderImageFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PICTURE_URL, resourceUrl);
        args.putString(KEY_TYPE, type);
        args.putString(KEY_VALUE, value);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_slider_image, container, false);

        ImageView sliderImageView = rootView.findViewById(R.id.iv_slider_image);

        final String imageUrl = getArguments().getString(KEY_PICTURE_URL);
        final String type = getArguments().getString(KEY_TYPE);
        final String value = getArguments().getString(KEY_VALUE);

        // With no URL the ImageView keeps whatever the layout gives it, but the click handler is
        // still attached below.
        if (imageUrl != null){
            Glide.with(this).load(imageUrl).into(sliderImageView);
        }

        // The whole root view is the tap target, not just the image.
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Timber.v("type: " + type);
                Timber.v("value " + value);

                // A null or empty value stops here, before the type is even checked.
                if (TextUtils.isEmpty(value)){
                    return;
                }

                // Putting the constant first means a null type matches no branch and the tap is
                // ignored, and any type outside these five is ignored the same way.
                if ("url".equals(type)){
                    String url = value;
                    if(!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                } else if ("item".equals(type)){
                    try {
                        // The offer id is passed on as text, unchanged, to
                        // OfferDetailFragment.newInstance.
                        String offerId = value;
                        Timber.v("offerId " + offerId);

                        OfferDetailFragment offerDetailFragment = OfferDetailFragment.newInstance(offerId);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                                .replace(R.id.mainFragmentContainer, offerDetailFragment)
                                .addToBackStack(null)
                                .commit();
                    } catch (NumberFormatException e) {
                        Timber.e("NumberFormatException " + e.getMessage());
                    }
                } else if ("group".equals(type)){

                    try {
                        // Numeric text such as "42" gives 42, while text like "4a" throws
                        // NumberFormatException, which is logged below and leaves the current
                        // screen in place.
                        Long categoryId = Long.parseLong(value);
                        Timber.v("categoryId " + categoryId);

                        Bundle bundle = new Bundle();
                        // OffersListFragment receives "type" set to "category" and the parsed id
                        // under the key "category".
                        bundle.putString("type", "category");
                        bundle.putLong("category", categoryId);

                        OffersListFragment fragment = new OffersListFragment();
                        fragment.setArguments(bundle);

                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                                .replace(R.id.mainFragmentContainer, fragment)
                                .addToBackStack(null)
                                .commit();
                    } catch (NumberFormatException e) {
                        Timber.e("NumberFormatException " + e.getMessage());
                    }
                } else if ("article".equals(type)){

                    try {

                        // Parsed with the same rule as the group branch, and the id is handed over
                        // under "articleId".
                        Long articleId = Long.parseLong(value);
                        Timber.v("articleId: " + articleId);

                        Bundle bundle = new Bundle();
                        bundle.putLong("articleId", articleId);

                        ArticleDetailFragment articleDetailFragment = new ArticleDetailFragment();
                        articleDetailFragment.setArguments(bundle);

                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                                .replace(R.id.mainFragmentContainer, articleDetailFragment)
                                .addToBackStack(null)
                                .commit();
                    } catch (NumberFormatException e) {
                        Timber.e("NumberFormatException " + e.getMessage());
                    }

                } else if ("news".equals(type)){

                    try {

                        // Parsed with the same rule as the group branch, and the id is handed over
                        // under "newsId".
                        Long newsId = Long.parseLong(value);
                        Timber.v("newsId: " + newsId);

                        Bundle bundle = new Bundle();
                        bundle.putLong("newsId", newsId);

                        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                        newsDetailFragment.setArguments(bundle);

                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                                .replace(R.id.mainFragmentContainer, newsDetailFragment)
                                .addToBackStack(null)
                                .commit();
                    } catch (NumberFormatException e) {
                        Timber.e("NumberFormatException " + e.getMessage());
                    }
                }
            }
        });

        return rootView;
    }
}
