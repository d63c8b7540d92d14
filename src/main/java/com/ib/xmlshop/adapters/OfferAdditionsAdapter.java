/*
 * Lists option variants as checkbox rows and keeps the user's selection in the adapter itself, not
 * in the views. Each checkbox click adds or removes its variant and then hands the whole selection
 * list to the listener. getSelectedAdditionals exposes that same list, so the listener and callers
 * share one live collection.
 */
package com.ib.xmlshop.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ib.xmlshop.R;
import com.ib.xmlshop.data.model.OptionVariant;

import java.util.ArrayList;
import java.util.List;

public class OfferAdditionsAdapter extends RecyclerView.Adapter<OfferAdditionsAdapter.OfferAdditionViewHolder> {

    private final Context context;
    private List<OptionVariant> variants;
    private final AdditionSelectionListener listener;
    /**
     * Holds the selection, so recycled rows can restore their checked state. contains and remove
     * depend on OptionVariant's equals.
     */
    private List<OptionVariant> selectedAdditionals = new ArrayList<>();

    public OfferAdditionsAdapter(Context context, List<OptionVariant> variants, AdditionSelectionListener listener) {
        this.context = context;
        this.variants = variants;
        this.listener = listener;
    }

    /**
     * Интерфейс обратной связи: сообщает о текущем списке выбранных дополнений.
     */
    public interface AdditionSelectionListener {
        void onAdditionSelected(List<OptionVariant> selectedAdditionals);
    }

    @Override
    public OfferAdditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.listview_item_additional, parent, false);
        return new OfferAdditionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OfferAdditionViewHolder holder, int position) {
        final OptionVariant optionVariant = variants.get(position);
        holder.offerAdditionalNameTextView.setText(optionVariant.toNamePriceCurrencyString());
        // The state is restored from the selection before the listener is attached. setChecked
        // does not fire an OnClickListener, so binding never changes the selection.
        holder.offerAdditionalCheckBox.setChecked(selectedAdditionals.contains(optionVariant));
        holder.offerAdditionalCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the checkbox has already toggled, so isChecked gives
                // the new state. The contains guards keep the list free of duplicates.
                if (holder.offerAdditionalCheckBox.isChecked()) { // Если отмечено, добавить в выбранные
                    if (!selectedAdditionals.contains(optionVariant))
                        selectedAdditionals.add(optionVariant);
                } else { // Если отметка снята, убрать из выбранных
                    if (selectedAdditionals.contains(optionVariant))
                        selectedAdditionals.remove(optionVariant);
                }
                // The same list instance is passed on every click, not a copy, so the receiver
                // sees any later changes.
                listener.onAdditionSelected(selectedAdditionals);
            }
        });
    }

    @Override
    public int getItemCount() {
        return variants.size();
    }

    class OfferAdditionViewHolder extends RecyclerView.ViewHolder {

        private TextView offerAdditionalNameTextView;
        private CheckBox offerAdditionalCheckBox;

        OfferAdditionViewHolder(View additionView) {
            super(additionView);
            offerAdditionalNameTextView =
                    additionView.findViewById(R.id.offerFragmentAdditionalName);
            offerAdditionalCheckBox =
                    additionView.findViewById(R.id.offerFragmentAdditionalCheckBox);
        }
    }

    /**
     * Returns the live selection list, so changes made through it affect which rows show as
     * checked on the next bind.
     */
    public List<OptionVariant> getSelectedAdditionals() {
        return selectedAdditionals;
    }
}
