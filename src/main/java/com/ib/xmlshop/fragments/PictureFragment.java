/*
 * Displays one picture, whose URL comes from the arguments, in a zoomable WebView. onViewCreated
 * reads the URL, sets up zoom and wide-viewport scaling, and loads a small HTML page that centres
 * the image at full width.
 */
package com.ib.xmlshop.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ib.xmlshop.R;

public class PictureFragment extends BaseFragment {

    private static final String KEY_PICTURE_URL = "KEY_PICTURE_URL";

    private WebView pictureView;
    private String pictureURL;

    public PictureFragment() {
        // Required empty public constructor
    }

    public static PictureFragment newInstance(String pictureURL) {
        Bundle args = new Bundle();
        args.putString(KEY_PICTURE_URL, pictureURL);
        PictureFragment fragment = new PictureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_picture, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pictureView = view.findViewById(R.id.PictureView);

        // Reads the URL that newInstance stored under KEY_PICTURE_URL.
        pictureURL = getArguments().getString(KEY_PICTURE_URL);

        hideShareToolbarIcon();
        setToolbarBackNavigation();

        pictureView.getSettings().setSupportZoom(true);
        pictureView.getSettings().setBuiltInZoomControls(true);
        // A wide viewport with overview mode opens the page zoomed out to fit its width, and the
        // built-in controls let the user zoom in from there.
        pictureView.getSettings().setUseWideViewPort(true);
        pictureView.getSettings().setLoadWithOverviewMode(true);

        // A scale of 0 leaves the first zoom level to the WebView's default, which together with
        // overview mode fits the content to the screen.
        pictureView.setInitialScale(0);
        pictureView.setPadding(0, 0, 0, 0);
        pictureView.setScrollbarFadingEnabled(true);
        pictureView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        pictureView.setBackgroundColor(getResources().getColor(R.color.white));

        // Without a URL, only the white background is shown.
        if (pictureURL != null) {
            String html = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
            // The transparent page background lets the white view colour show through, and the
            // full-size table with valign=center centres the image vertically as well as
            // horizontally.
            html += "<html><head><style>*{background-color: transparent}</style></head><body width=100% height=100%><table width=100% height=100%><tr height=100% valign=center><td width=100% align=center><center>";
            // width=100% scales the image to the view width, and because no height is set its
            // aspect ratio is kept.
            html += "<img width=100% src=\"" + pictureURL + "\">";
            html += "</center></td></tr></table></body></html>";

            // With a null base URL there is nothing to resolve a relative path against, so the
            // picture URL has to be absolute.
            pictureView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }
}
