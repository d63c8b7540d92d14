/*
 * Lists vendor names, each with its offer count, and opens a vendor-filtered offers list on tap.
 * bind asks OfferRepository for the count each time a row is bound. The click builds an
 * OffersListFragment whose arguments are "type" set to "vendor" and the vendor name, and swaps it
 * into the host activity's main container.
 */
package com.ib.xmlshop.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ib.xmlshop.R;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.fragments.OffersListFragment;

import java.util.List;

public class VendorListAdapter extends RecyclerView.Adapter<VendorListAdapter.VendorViewHolder> {

    private final Context context;
    private final List<String> vendorList;

    public VendorListAdapter(Context context, List<String> vendorList) {
        this.context = context;
        this.vendorList = vendorList;
    }

    @Override
    public VendorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_vendor, parent, false);
        return new VendorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VendorViewHolder holder, int position) {
        String listItem = vendorList.get(position);
        holder.bind(listItem);
    }

    @Override
    public int getItemCount() {
        return vendorList.size();
    }

    class VendorViewHolder extends RecyclerView.ViewHolder {

        TextView tvVendorItemName = null;
        TextView tvVendorItemCount = null;

        VendorViewHolder(View itemView) {
            super(itemView);

            tvVendorItemName = itemView.findViewById(R.id.tv_vendor_item_name);
        tvVendorItemCount = itemView.findViewById(R.id.tv_vendor_item_count);
        }

        void bind(final String vendor) {
            // The count query runs on every bind, including rebinds of recycled rows; a null Long
            // prints as "null" through String.valueOf.
            Long vendorCount = OfferRepository.getOffersByVendorCount(vendor);

            tvVendorItemName.setText(vendor);
            tvVendorItemCount.setText(String.valueOf(vendorCount));

            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // These arguments are the only input handed to the new list fragment,
                            // so their keys must match what it reads.
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "vendor");
                            bundle.putString("vendor", vendor);

                            OffersListFragment fragment = new OffersListFragment();
                            fragment.setArguments(bundle);

                            // The context must be a FragmentActivity for this cast. The animated
                            // replace is added to the back stack so that Back returns to the
                            // vendor list.
                            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                            transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
                            transaction.replace(R.id.mainFragmentContainer, fragment);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        }
                    }
            );
        }
    }
}
