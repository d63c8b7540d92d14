/*
 * Lists the offers that OfferRepository.getViewedOffers returns, or shows an empty-state text when
 * that list is null or empty. onViewCreated finds both views through the hosting activity, loads
 * the list once into the offers field and sets up the RecyclerView as a grid or a vertical list
 * according to getTypeView. changeTypeRecyclerView rebuilds the layout manager and adapter for
 * another type over that same list, and does nothing until onViewCreated has run. Both paths size
 * the grid the same way: four columns on a tablet, three on a phone in landscape, two otherwise.
 */
package com.ib.xmlshop.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ib.xmlshop.R;
import com.ib.xmlshop.adapters.OfferListAdapter;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.Offer;
import com.ib.xmlshop.data.model.TypeRecyclerView;
import com.ib.xmlshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ViewedOffersFragment extends BaseFragment {

    private RecyclerView viewedOffersRecyclerView;
    private OfferListAdapter offerListAdapter;
    private TextView viewedOffersEmptyTextView;
    /**
     * Starts empty and is replaced by the repository's list in onViewCreated;
     * changeTypeRecyclerView builds its adapters from whatever this holds at that time.
     */
    private List<Offer> offers = new ArrayList<>();


    public static ViewedOffersFragment newInstance(Bundle args) {
        ViewedOffersFragment fragment = new ViewedOffersFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_viewed_offers, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hideShareToolbarIcon();

        // Both views are looked up through the activity rather than through the view passed in.
        viewedOffersEmptyTextView = getActivity().findViewById(R.id.viewedOffersEmptyTextView);
        viewedOffersRecyclerView = getActivity().findViewById(R.id.viewedOffersRecyclerView);

        offers = OfferRepository.getViewedOffers();
        // No adapter is created in this branch, so offerListAdapter stays null until
        // changeTypeRecyclerView builds one.
        if(offers == null || offers.size() == 0) {
            viewedOffersEmptyTextView.setVisibility(View.VISIBLE);
            viewedOffersRecyclerView.setVisibility(View.GONE);

        } else {
            viewedOffersEmptyTextView.setVisibility(View.GONE);
            viewedOffersRecyclerView.setVisibility(View.VISIBLE);

            // Only GRID selects the grid here; any other value, null included, falls to the list
            // branch below.
            TypeRecyclerView typeRecyclerView = getTypeView();
            if(TypeRecyclerView.GRID.equals(typeRecyclerView)) {
                viewedOffersRecyclerView.setHasFixedSize(true);
                offerListAdapter = new OfferListAdapter(getActivity(), offers);

                RecyclerView.LayoutManager layoutManager;
                // The tablet check wins over orientation: a tablet gets 4 columns either way, a
                // phone gets 3 in landscape and keeps the default 2 in portrait.
                int columnCount = 2;
                if(Utils.isTablet(getContext())){
                    columnCount = 4;
                } else {
                    if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                        columnCount = 3;
                    }
                }
                layoutManager = new GridLayoutManager(getActivity(), columnCount);
                // The adapter gets the same span count as the GridLayoutManager, so both agree on
                // the number of columns.
                offerListAdapter.setGridSpanCount(columnCount);
                viewedOffersRecyclerView.setLayoutManager(layoutManager);
                offerListAdapter.setTypeRecyclerView(typeRecyclerView);
                viewedOffersRecyclerView.setAdapter(offerListAdapter);

            } else {
                viewedOffersRecyclerView.setHasFixedSize(true);

                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                viewedOffersRecyclerView.setLayoutManager(layoutManager);
                offerListAdapter = new OfferListAdapter(getActivity(), offers);
                offerListAdapter.setTypeRecyclerView(typeRecyclerView);
                viewedOffersRecyclerView.setAdapter(offerListAdapter);
            }

        }
    }


    /**
     * The test is reversed compared with onViewCreated: only LIST gives a linear layout, and every
     * other value, null included, builds the grid.
     */
    public void changeTypeRecyclerView(TypeRecyclerView typeRecyclerView) {

        // viewedOffersRecyclerView is assigned only in onViewCreated, so a call before the view
        // exists is ignored.
        if(viewedOffersRecyclerView == null) {
            return;
        }

        if(TypeRecyclerView.LIST.equals(typeRecyclerView)) {
            viewedOffersRecyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            viewedOffersRecyclerView.setLayoutManager(layoutManager);
            // Each switch makes a fresh adapter over the same offers list instead of changing the
            // type on the current adapter.
            offerListAdapter = new OfferListAdapter(getActivity(), offers);
            offerListAdapter.setTypeRecyclerView(TypeRecyclerView.LIST);
            viewedOffersRecyclerView.setAdapter(offerListAdapter);
        } else {
            viewedOffersRecyclerView.setHasFixedSize(true);
            offerListAdapter = new OfferListAdapter(getActivity(),offers);
            offerListAdapter.setTypeRecyclerView(TypeRecyclerView.GRID);

            // Same column rule as onViewCreated: 4 on a tablet, else 3 in landscape, else 2.
            int columnCount = 2;
            if(Utils.isTablet(getContext())){
                columnCount = 4;
            } else {
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    columnCount = 3;
                }
            }
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), columnCount);
            offerListAdapter.setGridSpanCount(columnCount);
            viewedOffersRecyclerView.setLayoutManager(layoutManager);
            viewedOffersRecyclerView.setAdapter(offerListAdapter);
        }
    }

}
