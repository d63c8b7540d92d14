/*
 * Shows a list of size strings, one row per entry inflated from listview_item_size. Each row's
 * text view is filled with the string at its position. The list is held by reference, so it must
 * stay in step with what the RecyclerView was last told.
 */
package com.ib.xmlshop.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ib.xmlshop.R;

import java.util.List;

public class SizesAdapter extends RecyclerView.Adapter<SizesAdapter.ViewHolder> {
    protected Context context;
    List<String> sizes;

    public SizesAdapter(Context context, List<String> sizes) {
        this.context = context;
        this.sizes = sizes;
    }

    @Override
    public SizesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_size, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SizesAdapter.ViewHolder holder, int position) {
        // Binding only sets the text, and no click listener is attached to the rows.
        holder.offerSizeElementValue.setText(sizes.get(position));
    }

    @Override
    public int getItemCount() {
        return sizes.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        protected RelativeLayout offerSizeElementContainer;
        protected TextView offerSizeElementValue;

        public ViewHolder(View itemView) {
            super(itemView);
            offerSizeElementContainer = itemView.findViewById(R.id.offerSizeElementContainer);
            offerSizeElementValue = itemView.findViewById(R.id.offerSizeElementValue);
        }
    }
}
