/*
 * Lists an offer's options as rows; tapping a row opens a dialog of that option's variants, and
 * picking one records it, updates the running price and reports both to the listener. Selections
 * live in a map keyed by option name, which decides whether a row shows only the option name or
 * the name together with its chosen variant.
 */
package com.ib.xmlshop.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ib.xmlshop.R;
import com.ib.xmlshop.data.model.OfferOption;
import com.ib.xmlshop.data.model.OptionVariant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfferOptionsAdapter extends RecyclerView.Adapter<OfferOptionsAdapter.OfferOptionViewHolder> {

    private final Context context;
    private final List<OfferOption> options;
    private final OptionSelectionListener listener;
    /**
     * Option name to chosen variant name; a later pick for the same option overwrites the earlier
     * one. The same map object goes out through the getter and the listener, so holders of it see
     * later changes.
     */
    private Map<String, String> selectedOptionsMap = new HashMap<>();
    /**
     * Value of the most recent pick whose variant has one; it stays null until such a pick and is
     * not cleared when a later variant has no value, whichever option that belongs to.
     */
    private String price = null;

    public OfferOptionsAdapter(Context context, List<OfferOption> options, OptionSelectionListener listener) {
        this.context = context;
        this.options = options;
        this.listener = listener;
    }

    public Map<String, String> getSelectedOptionsMap() {
        return selectedOptionsMap;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public OfferOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_item_option, parent, false);
        return new OfferOptionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final OfferOptionViewHolder holder, int position) {

        final OfferOption option = options.get(position);

        // A missing entry means no choice yet for this option.
        String selValue = selectedOptionsMap.get(option.getName());

        if (selValue == null) {
            holder.itemOptionTitle.setVisibility(View.VISIBLE);
            holder.itemOptionTitle.setText(option.getName());

            holder.itemOptionSelectedContainer.setVisibility(View.GONE);
        } else {
            holder.itemOptionTitle.setVisibility(View.GONE);

            holder.itemOptionSelectedContainer.setVisibility(View.VISIBLE);

            holder.itemOptionSelectedNameTextView.setText(option.getName());
            holder.itemOptionSelectedValueTextView.setText(selValue);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(option.getName());

                // The dialog lists variants through OptionVariantAdapter; which is the tapped
                // index into option.getVariants(), the same list that adapter shows.
                builder.setAdapter(new OptionVariantAdapter(context, option.getVariants()), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        selectedOptionsMap.put(option.getName(), option.getVariants().get(which).getName());
                        if (option.getVariants().get(which).getValue() != null) {
                            price = option.getVariants().get(which).getValue();
                        }
                        listener.onOptionSelect(selectedOptionsMap, price);
                        // Redraws every row so the chosen value replaces the plain title.
                        notifyDataSetChanged();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    class OfferOptionViewHolder extends RecyclerView.ViewHolder {

        private TextView itemOptionTitle;
        private RelativeLayout itemOptionSelectedContainer;
        private TextView itemOptionSelectedValueTextView;
        private TextView itemOptionSelectedNameTextView;

        OfferOptionViewHolder(View itemView) {
            super(itemView);
            itemOptionTitle = itemView.findViewById(R.id.optionNameTextView);
            itemOptionSelectedContainer = itemView.findViewById(R.id.optionSelectedContainer);
            itemOptionSelectedValueTextView = itemView.findViewById(R.id.optionSelValueTextView);
            itemOptionSelectedNameTextView = itemView.findViewById(R.id.optionSelNameTextView);
        }
    }

    /**
     * Receives the live selection map and the current price after each pick; the price can still
     * be null.
     */
    public interface OptionSelectionListener {
        void onOptionSelect(Map<String, String> options, String price);
    }
}
