/*
 * Lists the offers returned by OfferRepository.getOrderedOffers, showing the empty text instead
 * when there are none. onViewCreated loads the list and builds an OfferListAdapter with a grid or
 * linear layout, based on the type from getTypeView. changeTypeRecyclerView rebuilds the layout
 * manager and adapter for a type passed in by a caller, over the same offers list. It does nothing
 * until the view fields have been assigned.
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

public class OrderedOffersFragment extends BaseFragment {
    private RecyclerView orderedOffersRecyclerView;
    private TextView orderedOffersEmptyTextView;
    private OfferListAdapter offerListAdapter;
    /**
     * Replaced by the repository result in onViewCreated; the empty list from the constructor is
     * used only until then.
     */
    private List<Offer> offers;

    public OrderedOffersFragment() {
        offers = new ArrayList<>();
    }

    public static OrderedOffersFragment newInstance(Bundle arguments) {
        OrderedOffersFragment fragment = new OrderedOffersFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ordered_offers, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideShareToolbarIcon();
        // Views are found through the activity, so these ids must be unique in its hierarchy.
        orderedOffersEmptyTextView = getActivity().findViewById(R.id.orderedOffersEmptyTextView);
        orderedOffersRecyclerView = getActivity().findViewById(R.id.orderedOffersRecyclerView);
        // Reloaded each time the view is created, so the list reflects the repository at that
        // moment.
        offers = OfferRepository.getOrderedOffers();

        if(null == offers
                || 0 == offers.size()) {
            orderedOffersEmptyTextView.setVisibility(View.VISIBLE);
            orderedOffersRecyclerView.setVisibility(View.GONE);
        } else {
            orderedOffersEmptyTextView.setVisibility(View.GONE);
            orderedOffersRecyclerView.setVisibility(View.VISIBLE);

            TypeRecyclerView typeView = getTypeView();

            // Only GRID gives a grid here; LIST and a null type, meaning nothing was stored yet,
            // both fall through to the linear layout.
            if(TypeRecyclerView.GRID.equals(typeView)) {
                orderedOffersRecyclerView.setHasFixedSize(true);
                offerListAdapter = new OfferListAdapter(getActivity(), offers);

                // Column count: 4 on a tablet, 3 on a phone in landscape, otherwise 2.
                int orientation = getResources().getConfiguration().orientation;

                int columns = 2;

                if(Utils.isTablet(getContext())) {
                    columns = 4;
                } else {
                    if (Configuration.ORIENTATION_PORTRAIT != orientation) {
                        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                            columns = 3;
                        }
                    }
                }

                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columns);
                offerListAdapter.setGridSpanCount(columns);
                orderedOffersRecyclerView.setLayoutManager(layoutManager);
                offerListAdapter.setTypeRecyclerView(typeView);

                orderedOffersRecyclerView.setAdapter(offerListAdapter);
            } else {
                orderedOffersRecyclerView.setHasFixedSize(true);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                orderedOffersRecyclerView.setLayoutManager(linearLayoutManager);

                offerListAdapter = new OfferListAdapter(getActivity(), offers);
                // Passes the type as read, which is null when no type has been stored.
                offerListAdapter.setTypeRecyclerView(typeView);
                orderedOffersRecyclerView.setAdapter(offerListAdapter);
            }
        }
    }

    /**
     * Returns early while orderedOffersRecyclerView is still null, that is, before onViewCreated
     * has run. It does not call setTypeView, so the stored type read on the next onViewCreated
     * stays unchanged.
     */
    public void changeTypeRecyclerView(TypeRecyclerView type) {
        if(null == orderedOffersRecyclerView) {
            return;
        }

        if(TypeRecyclerView.LIST.equals(type)) {
            orderedOffersRecyclerView.setHasFixedSize(true);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            orderedOffersRecyclerView.setLayoutManager(linearLayoutManager);

            // A new adapter is built on each call over the current offers field, discarding the
            // previous adapter.
            offerListAdapter = new OfferListAdapter(getActivity(), offers);
            offerListAdapter.setTypeRecyclerView(TypeRecyclerView.LIST);
            orderedOffersRecyclerView.setAdapter(offerListAdapter);
        } else {
            orderedOffersRecyclerView.setHasFixedSize(true);
            offerListAdapter = new OfferListAdapter(getActivity(), offers);
            offerListAdapter.setTypeRecyclerView(TypeRecyclerView.GRID);

            // Same column rule as in onViewCreated: tablet 4, phone landscape 3, otherwise 2.
            int orientation = getResources().getConfiguration().orientation;

            int columns = 2;

            if(Utils.isTablet(getContext())) {
                columns = 4;
            } else {
                if (Configuration.ORIENTATION_PORTRAIT != orientation) {
                    if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                        columns = 3;
                    }
                }
            }

            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columns);
            // The span count is given to both the adapter and the layout manager so they agree.
            offerListAdapter.setGridSpanCount(columns);
            orderedOffersRecyclerView.setLayoutManager(layoutManager);

            orderedOffersRecyclerView.setAdapter(offerListAdapter);
        }
    }
}
