/*
 * Shows the user's favorite offers in a RecyclerView as a list or a grid, or an empty-state text
 * when there are none. onViewCreated finds its views through the hosting activity, sets the
 * toolbar title unless it was opened as a main-screen tab, loads the favorites from
 * OfferRepository and chooses the layout type returned by getTypeView. If no type has been stored
 * yet, it chooses GRID and stores it with setTypeView. initTypeRecyclerView builds a new adapter
 * over the shared offers list on each call, and updateFavoritesFragmentData asks the adapter
 * already in place to refresh. A toolbar switch mirrors a boolean shared preference and writes it
 * back on each toggle.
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
import com.ib.xmlshop.adapters.FavoriteOffersAdapter;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.Offer;
import com.ib.xmlshop.data.model.TypeRecyclerView;
import com.ib.xmlshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteOffersFragment extends BaseFragment {
    /**
     * The list from the repository replaces this in onViewCreated, and each adapter is built over
     * that same reference.
     */
    private List<Offer> offers = new ArrayList<>();
    private FavoriteOffersAdapter favoriteOffersAdapter;
    private RecyclerView favoritesRecyclerView;
    private CardView favoriteOffersListToolbar;
    private SwitchCompat favoritesOffersListToolbarSwitch;
    private TextView favoritesEmptyTextView;
    private int hideThresold = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;


    public static FavoriteOffersFragment newInstance(Bundle arguments) {
        FavoriteOffersFragment fragment = new FavoriteOffersFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite_offers, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideShareToolbarIcon();
        // These ids are looked up in the activity's view tree, not in the fragment's own inflated
        // view.
        favoriteOffersListToolbar = getActivity().findViewById(R.id.favoritesOffersListToolbar);
        favoritesOffersListToolbarSwitch = getActivity().findViewById(R.id.favoritesOffersListToolbarSwitch);
        favoritesEmptyTextView = getActivity().findViewById(R.id.favoritesEmptyTextView);
        favoritesRecyclerView = getActivity().findViewById(R.id.favoritesRecyclerView);
        // MainFragment passes "main"="true" and leaves the title to the host. Any other value, or
        // no arguments at all, sets the favorites title.
        if (getArguments() != null) {
            if (!"true".equals(getArguments().getString("main"))) {
                setToolbarTitle(getResources().getString(R.string.nav_title_favorite));
            }
        } else {
            setToolbarTitle(getResources().getString(R.string.nav_title_favorite));
        }
        offers = OfferRepository.getFavoritesOffers();
        // A null or empty result keeps the RecyclerView hidden and never builds an adapter.
        if (offers != null && offers.size() != 0) {
            favoritesEmptyTextView.setVisibility(View.GONE);
            favoritesRecyclerView.setVisibility(View.VISIBLE);
            TypeRecyclerView typeRecyclerView = getTypeView();
            // The first visit has no stored type, so it falls back to GRID and stores it, and
            // later visits reuse that choice.
            if (typeRecyclerView != null) {
                initTypeRecyclerView(typeRecyclerView);
            } else {
                typeRecyclerView = TypeRecyclerView.GRID;
                setTypeView(typeRecyclerView);
                initTypeRecyclerView(typeRecyclerView);
            }
       } else {
            favoritesEmptyTextView.setVisibility(View.VISIBLE);
            favoritesRecyclerView.setVisibility(View.GONE);
        }
        // The filter toolbar starts hidden on both the empty and the non-empty path.
        favoriteOffersListToolbar.setVisibility(View.GONE);
    }

    /**
     * Other code can call this again to switch between list and grid. It does nothing before
     * onViewCreated has found the RecyclerView, and each call replaces the adapter and layout
     * manager.
     */
    public void initTypeRecyclerView(final TypeRecyclerView typeRecyclerView) {
        if (favoritesRecyclerView == null) {
            return;
        }
        // False makes RecyclerView re-measure itself when the adapter content changes.
        favoritesRecyclerView.setHasFixedSize(false);
        if (TypeRecyclerView.LIST.equals(typeRecyclerView)) {
            favoriteOffersAdapter = new FavoriteOffersAdapter(getActivity(), offers);
            favoriteOffersAdapter.setTypeRecyclerView(TypeRecyclerView.LIST);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            favoritesRecyclerView.setLayoutManager(layoutManager);
            favoritesRecyclerView.setAdapter(favoriteOffersAdapter);
        } else {
            favoriteOffersAdapter = new FavoriteOffersAdapter(getActivity(), offers);
            favoriteOffersAdapter.setTypeRecyclerView(TypeRecyclerView.GRID);
            // Tablets always get 4 columns. Phones get 2 in portrait and 3 in landscape, with 2
            // when the orientation is undefined. For example, a phone turned sideways gets 3.
            int gridSpanCount;
            if (Utils.isTablet(getContext())) {
                gridSpanCount = 4;
            } else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                gridSpanCount = 2;
            } else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                gridSpanCount = 3;
            } else {
                gridSpanCount = 2;
            }
            final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), gridSpanCount);
            // The adapter receives the same span count as the layout manager, so its item layout
            // matches the column count.
            favoriteOffersAdapter.setGridSpanCount(gridSpanCount);
            favoritesRecyclerView.setLayoutManager(layoutManager);
            favoritesRecyclerView.setAdapter(favoriteOffersAdapter);
        }
    }

    /**
     * The switch starts from the stored preference, which defaults to true. Tapping anywhere on
     * the toolbar card flips the switch, and that fires the change listener. The listener writes
     * the value through one reused editor with apply, which saves asynchronously.
     */
    public void configurefavoriteOffersToolbar() {
        SharedPreferences sharedPref = getActivity().getSharedPreferences("com.mainapp.halyalmeat_shared_preferences_settings", Context.MODE_PRIVATE);
        final SharedPreferences.Editor sharedPrefeditor = sharedPref.edit();
        boolean isListFavoritesByPrice = sharedPref.getBoolean("com.mainapp.halyalmeat_preference_settings_fav_price", true);
        favoritesOffersListToolbarSwitch.setChecked(isListFavoritesByPrice);
        favoriteOffersListToolbar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                favoritesOffersListToolbarSwitch.setChecked(!favoritesOffersListToolbarSwitch.isChecked());
            }
        });
        favoritesOffersListToolbarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPrefeditor.putBoolean("com.mainapp.halyalmeat_preference_settings_fav_price", isChecked);
                sharedPrefeditor.apply();
            }
        });
    }

    /**
     * Only an adapter that already exists is refreshed, so nothing happens when favorites were
     * empty at creation. The cast holds because initTypeRecyclerView sets only
     * FavoriteOffersAdapter instances.
     */
    public void updateFavoritesFragmentData() {
        if (favoritesRecyclerView != null) {
            if (favoritesRecyclerView.getAdapter() != null) {
                FavoriteOffersAdapter adapter = (FavoriteOffersAdapter) favoritesRecyclerView.getAdapter();
                adapter.updateFavoritesOffers();
            }
        }
    }

    /**
     * Makes the toolbar visible and slides it back to its resting position.
     */
    private void showBar() {
        favoriteOffersListToolbar.setVisibility(View.VISIBLE);
        favoriteOffersListToolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Slides the toolbar up by its own height and leaves it visible.
     */
    private void hideBar() {
        favoriteOffersListToolbar.animate().translationY(-favoriteOffersListToolbar.getHeight()).setInterpolator(new AccelerateInterpolator(2));
    }
}
