/*
 * Shows the products of a past order, one row each with the title including parameters, the
 * quantity and the amount. Rows come from one layout and are filled through the holder's bind
 * method.
 */
package com.ib.xmlshop.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ib.xmlshop.R;
import com.ib.xmlshop.data.model.HistoryProduct;

import java.util.Collections;
import java.util.List;

public class OrderProductsAdapter extends RecyclerView.Adapter<OrderProductsAdapter.HistoryProductViewHolder> {

    /**
     * The empty-list default is replaced by the constructor argument.
     */
    private List<HistoryProduct> historyProductList = Collections.emptyList();

    public OrderProductsAdapter(List<HistoryProduct> historyProductList) {
        this.historyProductList = historyProductList;
    }

    class HistoryProductViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvCount;
        private TextView tvPrice;

        HistoryProductViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_history_product_item_title);
            tvCount = itemView.findViewById(R.id.tv_history_product_item_count);
            tvPrice = itemView.findViewById(R.id.tv_history_product_item_price);
        }

        /**
         * Count is prefixed with x, so 3 shows as x3; the amount is followed by a space and the
         * entity text.
         */
        void bind(HistoryProduct historyProduct) {
            tvTitle.setText(historyProduct.getTitleWithParams());
            tvCount.setText("x" + historyProduct.getCount());
            tvPrice.setText(String.valueOf(historyProduct.getAmount()) + " " + Html.fromHtml(" &#x20bd"));
        }
    }

    @Override
    public HistoryProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_history_product, parent, false);
        return new HistoryProductViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HistoryProductViewHolder holder, int position) {
        holder.bind(historyProductList.get(position));
    }

    @Override
    public int getItemCount() {
        return historyProductList.size();
    }
}
