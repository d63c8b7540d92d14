package com.ib.xmlshop.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ib.xmlshop.R;
import com.ib.xmlshop.data.model.Delivery;

import java.util.List;

/**
 * Dialog list of the delivery variants. Each row shows Delivery.toString(): the name, plus the
 * price when there is one.
 */
public class DeliveryAdapter extends BaseAdapter {

    private Context context;
    private List<Delivery> deliveryList;

    public DeliveryAdapter(Context context, List<Delivery> deliveryList) {
        this.context = context;
        this.deliveryList = deliveryList;
    }

    @Override
    public int getCount() {
        return deliveryList.size();
    }

    @Override
    public Object getItem(int position) {
        return deliveryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_delivery, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameTextView = convertView.findViewById(R.id.tv_item_delivery_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.nameTextView.setText(deliveryList.get(position).toString());

        return convertView;
    }

    static class ViewHolder {

        TextView nameTextView;
    }
}
