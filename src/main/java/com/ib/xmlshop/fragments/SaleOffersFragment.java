/*
 * Shows the current sale offers in a RecyclerView as a list or a grid, or shows an empty-state
 * text when there are none. onViewCreated finds its views through the activity and sets the sales
 * title and back navigation unless the "main" argument is "true". It then loads offers from
 * OfferRepository and builds the adapter in initTypeRecyclerView, using the stored view type or
 * grid by default. updateSalesOffers reloads the offers into the existing adapter, and
 * configureSaleOffersToolbar binds a switch to a boolean in shared preferences.
 */
package com.ib.xmlshop.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ib.xmlshop.R;
import com.ib.xmlshop.adapters.OfferListAdapter;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.Offer;
import com.ib.xmlshop.data.model.TypeRecyclerView;
import com.ib.xmlshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SaleOffersFragment extends BaseFragment {

    private CardView saleOffersListToolbar;
    private SwitchCompat saleOffersListToolbarSwitch;
    private RecyclerView saleOffersRecyclerView;
    private TextView saleOffersEmptyTextView;
    /**
     * Rebuilt by each initTypeRecyclerView call and null until the first one, which is why
     * updateSalesOffers checks it.
     */
    private OfferListAdapter offerListAdapter;

    /**
     * Handed to each new adapter and replaced as a whole whenever the offers are reloaded.
     */
    private List<Offer> offers = new ArrayList<>();

    private int hideThresold = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    public SaleOffersFragment() {
        // Required empty public constructor
    }

    /**
     * The bundle is stored as given; a "main" value of "true" leaves the toolbar title and
     * navigation untouched.
     */
    public static SaleOffersFragment newInstance(Bundle bundle) {
        SaleOffersFragment fragment = new SaleOffersFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sale_offers, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hideShareToolbarIcon();

        // These views are looked up through the activity, so each id must already be in the
        // activity's view hierarchy at this point.
        saleOffersListToolbar = getActivity().findViewById(R.id.saleOffersListToolbar);
        saleOffersListToolbarSwitch = getActivity().findViewById(R.id.saleOffersListToolbarSwitch);
        saleOffersEmptyTextView = getActivity().findViewById(R.id.saleOffersEmptyTextView);
        saleOffersRecyclerView = getActivity().findViewById(R.id.saleOffersRecyclerView);

        if (getArguments() != null) {
            // A missing or other "main" value sets the title too, the same as when there are no
            // arguments at all.
            if (!"true".equals(getArguments().getString("main"))) {
                setToolbarTitle(getResources().getString(R.string.nav_title_sales));
                setToolbarBackNavigation();
            }
        } else {
            setToolbarTitle(getResources().getString(R.string.nav_title_sales));
            setToolbarBackNavigation();
        }

        // A null or empty result shows the empty text and builds no adapter, so offerListAdapter
        // stays null.
        offers = OfferRepository.getSaleOffers();

        if (offers != null && offers.size() != 0) {
            saleOffersEmptyTextView.setVisibility(View.GONE);
            saleOffersRecyclerView.setVisibility(View.VISIBLE);

            // getTypeView supplies the stored layout type. When none is stored, grid is saved
            // first so that later reads find it, then the list is built.
            TypeRecyclerView typeView = getTypeView();
            if (typeView != null) {
                initTypeRecyclerView(typeView);
            } else {
                TypeRecyclerView typeRecyclerView = TypeRecyclerView.GRID;
                setTypeView(typeRecyclerView);
                initTypeRecyclerView(typeRecyclerView);
            }
        } else {
            saleOffersEmptyTextView.setVisibility(View.VISIBLE);
            saleOffersRecyclerView.setVisibility(View.GONE);
        }

        // The sales list card is hidden every time this view is created.
        saleOffersListToolbar.setVisibility(View.GONE);
    }

    /**
     * Returns without effect until the recycler view has been found. Each call creates a new
     * adapter over the current offers and a new layout manager, replacing the old ones.
     */
    public void initTypeRecyclerView(TypeRecyclerView typeRecyclerView) {
        if (saleOffersRecyclerView == null) {
            return;
        }
        // Any value other than LIST, including null, produces the grid.
        if (TypeRecyclerView.LIST.equals(typeRecyclerView)) {
            saleOffersRecyclerView.setHasFixedSize(true);
            offerListAdapter = new OfferListAdapter(getActivity(), offers);
            offerListAdapter.setTypeRecyclerView(TypeRecyclerView.LIST);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            saleOffersRecyclerView.setLayoutManager(linearLayoutManager);
            saleOffersRecyclerView.setAdapter(offerListAdapter);
        } else {
            saleOffersRecyclerView.setHasFixedSize(true);
            offerListAdapter = new OfferListAdapter(getActivity(), offers);
            offerListAdapter.setTypeRecyclerView(TypeRecyclerView.GRID);

            // Tablets get 4 columns, phones 2 in portrait and 3 in landscape
            int spanCount = 2;
            // A tablet gets 4 columns in either orientation, a phone in landscape gets 3, and any
            // other case gets 2.
            if (Utils.isTablet(getContext())) {
                spanCount = 4;
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                spanCount = 3;
            }

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
            // The adapter's span count is kept equal to the layout manager's.
            offerListAdapter.setGridSpanCount(spanCount);
            saleOffersRecyclerView.setLayoutManager(gridLayoutManager);
            saleOffersRecyclerView.setAdapter(offerListAdapter);
        }
    }

    /**
     * Loads the stored flag into the switch, defaulting to true when none was saved. Tapping the
     * card flips the switch, and every change, from the card or the switch, is written back with
     * apply, which saves asynchronously.
     */
    public void configureSaleOffersToolbar() {
        final SharedPreferences sharedPref = getActivity().getSharedPreferences("com.mainapp.halyalmeat_shared_preferences_settings", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPref.edit();
        boolean bigSale = sharedPref.getBoolean("com.mainapp.halyalmeat_preference_settings_big_sale", true);

        // The value is set before the listener is attached, so the initial value is not written
        // back.
        saleOffersListToolbarSwitch.setChecked(bigSale);

        saleOffersListToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saleOffersListToolbarSwitch.setChecked(!saleOffersListToolbarSwitch.isChecked());
            }
        });

        // One editor, created above, serves every change, and each apply stores the latest value.
        saleOffersListToolbarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                editor.putBoolean("com.mainapp.halyalmeat_preference_settings_big_sale", isChecked);
                editor.apply();
            }
        });
    }

    /**
     * Only the adapter's data changes; the empty text and list keep the visibility that
     * onViewCreated gave them.
     */
    public void updateSalesOffers() {
        offers = OfferRepository.getSaleOffers();
        if (offerListAdapter != null) {
            offerListAdapter.setOffers(offers);
            offerListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Makes the card visible before sliding it back to its resting position with a decelerating
     * motion.
     */
    private void showBar() {
        saleOffersListToolbar.setVisibility(View.VISIBLE);
        saleOffersListToolbar.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Slides the card up by its own height so it moves above its top edge. It stays VISIBLE, and
     * before layout getHeight is 0, so the card does not move.
     */
    private void hideBar() {
        saleOffersListToolbar.animate()
                .translationY(-saleOffersListToolbar.getHeight())
                .setInterpolator(new AccelerateInterpolator(2));
    }
}
