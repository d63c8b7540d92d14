/*
 * Supplies the variant rows for the option dialog as a BaseAdapter, showing each variant's name
 * and, when it has one, its value as a price followed by a currency entity. Row views are reused
 * through convertView, with their text views cached in a tag holder.
 */
package com.ib.xmlshop.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ib.xmlshop.R;
import com.ib.xmlshop.data.model.OptionVariant;

import java.util.List;

public class OptionVariantAdapter extends BaseAdapter {

    private Context context;
    private List<OptionVariant> variantList;

    public OptionVariantAdapter(Context context, List<OptionVariant> variants) {
        this.context = context;
        this.variantList = variants;
    }

    @Override
    public int getCount() {
        return variantList.size();
    }

    @Override
    public Object getItem(int position) {
        return variantList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Only a new view is inflated and tagged; a reused view brings its holder back through
        // getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_variant, null);

            viewHolder = new ViewHolder();
            viewHolder.nameTextView = convertView.findViewById(R.id.itemVariantNameTextView);
            viewHolder.valueTextView = convertView.findViewById(R.id.itemVariantPriceTextView);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.nameTextView.setText(variantList.get(position).getName());

        // The value is hidden when null or empty and made visible otherwise, since a reused row
        // may still be hidden from an earlier variant.
        if (TextUtils.isEmpty(variantList.get(position).getValue())) {
            viewHolder.valueTextView.setVisibility(View.GONE);
        } else {
            viewHolder.valueTextView.setVisibility(View.VISIBLE);
            viewHolder.valueTextView.setText(formatPrice(variantList.get(position).getValue()));
        }

        return convertView;
    }

    static class ViewHolder {

        TextView nameTextView;
        TextView valueTextView;
    }

    /**
     * Appends a space and the entity text to the value with no currency check.
     */
    private String formatPrice(String price) {
        return price + " " + Html.fromHtml(" &#x20bd");
    }
}
