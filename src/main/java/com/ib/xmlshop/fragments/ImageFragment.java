/*
 * Shows one picture that Glide loads from the URL given in its arguments. Tapping the picture asks
 * the offer detail fragment in the main container to open the image gallery.
 */
package com.ib.xmlshop.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ib.xmlshop.R;
import com.ib.xmlshop.ui.offer.OfferDetailFragment;

public class ImageFragment extends Fragment {
    private static final String KEY_URL = "pictureUrl";
    private String pictureUrl;

    private View rootView;

    public ImageFragment() {
        // Required empty public constructor
    }

    public static ImageFragment newInstance(String url) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_image, container, false);
        ImageView imageView = rootView.findViewById(R.id.imageFragmentImageView);
        // Arguments must exist, as newInstance guarantees. A null URL skips loading and leaves the
        // image view empty.
        pictureUrl = getArguments().getString(KEY_URL);
        if(pictureUrl != null) {
            // DiskCacheStrategy.DATA keeps the original downloaded data on disk rather than
            // transformed results.
            Glide.with(this).load(pictureUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(imageView);
        }
        // The click assumes the context is a FragmentActivity and the fragment in
        // mainFragmentContainer is an OfferDetailFragment. Any other fragment there makes the cast
        // throw.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OfferDetailFragment) ((FragmentActivity)getContext()).getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer)).showImagesGallery();
            }
        });
        return rootView;
    }
}
