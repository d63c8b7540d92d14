/*
 * Extends the offer adapter so that items in the first row get their own layouts, while binding
 * stays the one inherited. getItemViewType marks those leading items, and onCreateViewHolder
 * inflates the matching first-row or ordinary layout for the current list or grid mode and device
 * size.
 */
package com.ib.xmlshop.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ib.xmlshop.R;
import com.ib.xmlshop.data.model.Offer;
import com.ib.xmlshop.data.model.TypeRecyclerView;
import com.ib.xmlshop.utils.Utils;

import java.util.List;

public class OfferListAdapterWithPadding extends OfferListAdapter {
    /**
     * Own copies of the view-type codes, since the parent's constants are private.
     */
    private static final int TYPE_FIRST = 2000;
    private static final int TYPE_ANY = 2001;

    public OfferListAdapterWithPadding(Context context, List<Offer> offers) {
        super(context, offers);
    }

    /**
     * In list mode only position 0 counts as first-row; in grid mode every position below
     * gridSpanCount does, so with 2 columns positions 0 and 1 get TYPE_FIRST and position 2 onward
     * gets TYPE_ANY.
     */
    @Override
    public int getItemViewType(int position) {
        if (TypeRecyclerView.LIST.equals(typeRecyclerView)) {
            if (position == 0) {
                return TYPE_FIRST;
            } else {
                return TYPE_ANY;
            }
        } else {
            if (position >= 0 && position < gridSpanCount) {
                return TYPE_FIRST;
            } else {
                return TYPE_ANY;
            }
        }
    }

    /**
     * Chooses among eight layouts by mode, view type and device size. Holders are the parent's
     * inner ViewHolder type, so the parent's onBindViewHolder binds them unchanged.
     */
    @Override
    public OfferListAdapterWithPadding.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (TypeRecyclerView.LIST.equals(typeRecyclerView)) {
            if (viewType == TYPE_ANY) {
                if (Utils.isTablet(parent.getContext())) {
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.listview_item_offer_tablet, parent, false);
                } else {
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.listview_item_offer_small, parent, false);
                }
            } else {
                if (Utils.isTablet(parent.getContext())) {
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.listview_item_offer_tablet_first, parent, false);
                } else {
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.listview_item_offer_first_small, parent, false);
                }
            }
        } else {
            if (viewType == TYPE_ANY) {
                if (Utils.isTablet(parent.getContext())) {
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.gridview_item_offer_tablet, parent, false);
                } else {
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.gridview_item_offer, parent, false);
                }
            } else {
                if (Utils.isTablet(parent.getContext())) {
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.gridview_item_offer_tablet_first, parent, false);
                } else {
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.gridview_item_offer_first, parent, false);
                }
            }
        }

        return new OfferListAdapterWithPadding.ViewHolder(v);
    }
}
