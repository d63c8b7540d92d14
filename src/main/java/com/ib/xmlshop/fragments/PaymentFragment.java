/*
 * Shows an online payment page for one order in a WebView and sends the user to the order history
 * when the payment ends or the user leaves. newInstance packs the order sum, number, email and
 * phone into the arguments. onViewCreated reads them back, appends them as query parameters to the
 * payment_url string resource and loads the result. The WebViewClient checks each navigation for a
 * success or failure path segment, shows a matching snackbar and calls goToHistory; the back key
 * and the toolbar close icon also call goToHistory. onStart and onStop swap the activity toolbar
 * between this screen's close-button setup and the usual back-arrow setup.
 */
package com.ib.xmlshop.fragments;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ib.xmlshop.R;
import com.ib.xmlshop.activities.MainActivity;

import timber.log.Timber;

public class PaymentFragment extends BaseFragment {

    /**
     * Argument keys that newInstance writes and onViewCreated reads, so both sides must use the
     * same constant.
     */
    private static final String ORDER_SUM = "ORDER_SUM";
    private static final String ORDER_NUMBER = "ORDER_NUMBER";
    private static final String ORDER_EMAIL = "ORDER_EMAIL";
    private static final String ORDER_PHONE = "ORDER_PHONE";

    /**
     * Set in onCreateView and loaded in onViewCreated, so it only refers to a live view between
     * those calls and the view's destruction.
     */
    private WebView wvPayment;

    public PaymentFragment() {
        // Required empty public constructor
    }

    /**
     * Passes the order data through the arguments bundle, so the data survives when the system
     * recreates the fragment with the empty constructor.
     */
    public static PaymentFragment newInstance(double orderSum, String orderNumber,
                                              String orderEmail, String orderPhone) {
        Bundle args = new Bundle();
        args.putDouble(ORDER_SUM, orderSum);
        args.putString(ORDER_NUMBER, orderNumber);
        args.putString(ORDER_EMAIL, orderEmail);
        args.putString(ORDER_PHONE, orderPhone);
        PaymentFragment fragment = new PaymentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        wvPayment = view.findViewById(R.id.wv_payment);
        // The payment page loaded into this view runs with JavaScript turned on.
        wvPayment.getSettings().setJavaScriptEnabled(true);
        wvPayment.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Timber.v("shouldOverrideUrlLoading " + url);
                boolean needSnackbarShow = false;
                // A URL that contains both segments counts as a success, because this check runs
                // first.
                if (url.contains("/success/")) {
                    Timber.v("SUCCESS");
                    showSnackbar("\u041f\u043b\u0430\u0442\u0435\u0436 \u0441\u043e\u0432\u0435\u0440\u0448\u0435\u043d \u0443\u0441\u043f\u0435\u0448\u043d\u043e");
                    needSnackbarShow = true;
                }
                else if (url.contains("/fail/")) {
                    Timber.v("FAIL");
                    showSnackbar("\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u043e\u0432\u0435\u0434\u0435\u043d\u0438\u044f \u043f\u043b\u0430\u0442\u0435\u0436\u0430");
                    needSnackbarShow = true;
                }
                // Only a recognised result leaves the payment screen; any other navigation stays
                // on it.
                if (needSnackbarShow) {
                    goToHistory();
                }
                return needSnackbarShow;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getResources().getString(R.string.nav_title_payment));
        setToolbarBackExitNavigation();
        hideShareToolbarIcon();
        hideSearchToolbarIcon();
        hideCartToolbarIcon();

        // The root view must be focusable and hold focus, or its key listener never receives the
        // back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The down event is consumed as well but does nothing, so goToHistory runs once
                // per press, on release.
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    if (event.getAction() == KeyEvent.ACTION_UP)
                        goToHistory();
                    // Consuming the key (down and up) stops the activity from popping the back
                    // stack on its own.
                    return true;
                }
                // Any other key falls through to the default handling.
                return false;
            }
        } );

        if(getArguments() != null){
            // getDouble returns 0.0 for a missing key. The value is boxed here and turned into
            // text by string concatenation, so 1250.5 becomes "1250.5" and 300 becomes "300.0".
            Double orderSum = getArguments().getDouble(ORDER_SUM);
            String orderNumber = getArguments().getString(ORDER_NUMBER);
            String orderEmail = getArguments().getString(ORDER_EMAIL);
            String orderPhone = getArguments().getString(ORDER_PHONE);

            // With an empty base URL nothing is loaded and the WebView stays blank.
            String paymentUrl = getString(R.string.payment_url);
            if (TextUtils.isEmpty(paymentUrl)) {
                Timber.v("paymentUrl is rmpty");
                return;
            }
            paymentUrl += "?order_summ=" + orderSum;
            paymentUrl += "&order_num=" + orderNumber;
            paymentUrl += "&order_email=" + Uri.encode(orderEmail);
            paymentUrl += "&order_phone=" + Uri.encode(orderPhone);
            wvPayment.loadUrl(paymentUrl);
        }
    }

    /**
     * Refreshes the cart indicators, clears the back stack and opens the history fragment with
     * "ordered" under "tabName". Because the stack is cleared, back from the history cannot return
     * to the payment screen or to the screens before it.
     */
    private void goToHistory() {
        HistoryFragment historyFragment = new HistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabName", "ordered");
        historyFragment.setArguments(bundle);

        ((MainActivity) getActivity()).setToolbarCartIndicatorValue();
        ((MainActivity) getActivity()).setDrawerCartIndicatorValue();

        // popBackStack is asynchronous, so the count stays the same during the loop and one pop is
        // queued for each entry present at the start.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        for (int entry = 0; entry < fm.getBackStackEntryCount(); entry++) {
            fm.popBackStack();
        }
        // The history fragment is itself added to the back stack, so it can be popped like any
        // other entry.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainFragmentContainer, historyFragment).addToBackStack(null).commit();
    }

    /**
     * Replaces the up arrow with a close icon whose click goes to goToHistory instead of a plain
     * back step. Nothing happens if the host is not MainActivity or has no action bar.
     */
    protected void setToolbarBackExitNavigation() {
        if (getActivity() instanceof MainActivity) {
            if (((MainActivity) getActivity()).getSupportActionBar() != null) {
                ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                ((MainActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white_24dp);
                ((MainActivity) getActivity()).getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToHistory();
                    }
                });
            }
        }
    }

    /**
     * Sets the toolbar of onViewCreated again when the user comes back to the page, since onStop
     * restored the usual one.
     */
    @Override
    public void onStart() {
        super.onStart();
        setToolbarBackExitNavigation();
        hideShareToolbarIcon();
        hideSearchToolbarIcon();
        hideCartToolbarIcon();
    }

    /**
     * Puts back the back-arrow icon, the cart and search items and the normal home navigation,
     * undoing what onViewCreated and onStart changed, so the next screen starts with the usual
     * toolbar.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        showToolbarIcon();
        setToolbarHomeNavigation();
    }

    /**
     * The snackbar is indefinite and attached to the activity's main coordinator, so it stays
     * visible after this fragment is replaced by the history screen. Its action listener is empty
     * because Snackbar dismisses itself when its action is clicked.
     */
    private void showSnackbar(String text) {
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(R.id.main_coordinator), text, Snackbar.LENGTH_INDEFINITE)
                .setAction("\u043e\u043a", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Forces the message text to white.
        TextView snackbarText = snackbar.getView().findViewById(R.id.snackbar_text);
        snackbarText.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Makes the cart and search menu items visible again, skipping either one if the current
     * toolbar menu lacks it.
     */
    protected void showToolbarIcon() {
        Menu toolbarMenu = ((MainActivity) getActivity()).getToolbar().getMenu();

        MenuItem toolbarCartItem = toolbarMenu.findItem(R.id.action_cart);
        if (toolbarCartItem != null) {
            toolbarCartItem.setVisible(true);
        }

        MenuItem toolbarSearchItem = toolbarMenu.findItem(R.id.action_search);
        if (toolbarSearchItem != null) {
            toolbarSearchItem.setVisible(true);
        }
    }
}
