/*
 * Shows a list of past orders. Each row lists the order's number, date, delivery address, optional
 * email and phone, the total and the delivery price. It also holds a nested list of the order's
 * products, which are parsed from JSON each time the row is bound. The action button copies those
 * products into the cart through OfferRepository and IdCart.save, then swaps the main container to
 * CartFragment. The pay button adds the delivery price to the total and opens PaymentFragment. The
 * view holder keeps the last bound order's number, contacts and prices in fields, and the pay
 * listener reads them when it is clicked.
 */
package com.ib.xmlshop.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ib.xmlshop.R;
import com.ib.xmlshop.activities.MainActivity;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.HistoryOrder;
import com.ib.xmlshop.data.model.HistoryProduct;
import com.ib.xmlshop.data.model.IdCart;
import com.ib.xmlshop.data.model.Offer;
import com.ib.xmlshop.fragments.CartFragment;
import com.ib.xmlshop.fragments.PaymentFragment;

import java.text.SimpleDateFormat;
import java.util.List;

import timber.log.Timber;

public class HistoryOrdersAdapter extends RecyclerView.Adapter<HistoryOrdersAdapter.HistoryOrderViewHolder> {

    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder always read the caller's
     * current list.
     */
    private List<HistoryOrder> historyOrderList;
    /**
     * One static formatter shared by every holder: two-digit day and month, four-digit year, then
     * 24-hour hours and minutes.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");

    public HistoryOrdersAdapter(List<HistoryOrder> orderList) {
        historyOrderList = orderList;
    }

    @Override
    public HistoryOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_history_order, parent, false);
        return new HistoryOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryOrderViewHolder holder, int position) {
        holder.bind(historyOrderList.get(position));
    }

    @Override
    public int getItemCount() {
        return historyOrderList.size();
    }

    /**
     * The view lookups are done once per holder. The order fields are overwritten on each bind
     * because holders are recycled across positions.
     */
    class HistoryOrderViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle,
                         tvDate,
                         tvDelivery,
                         tvTotal,
                         tvDeliveryPrice,
                         tvEmail,
                         tvPhone;
        /**
         * The pay listener reads these at click time, so they always reflect the order most
         * recently bound to this holder.
         */
        private String sOrderNumber,
                       sEmail,
                       sPhone;
        private RecyclerView rvHistoryProducts;
        private Button btnAction,
                       btnPay;

        private double totalPrice,
                       deliveryPrice;

        HistoryOrderViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_history_order_item_title);
            tvDate = itemView.findViewById(R.id.tv_history_order_item_date);
            rvHistoryProducts = itemView.findViewById(R.id.rv_history_order_products);
            tvDelivery = itemView.findViewById(R.id.tv_history_order_item_delivery);
            tvTotal = itemView.findViewById(R.id.tv_history_order_item_total);
            tvDeliveryPrice = itemView.findViewById(R.id.tv_history_order_item_delivery_price);
            btnAction = itemView.findViewById(R.id.btn_history_order_item_action);
            tvEmail = itemView.findViewById(R.id.tv_history_order_item_email);
            tvPhone = itemView.findViewById(R.id.tv_history_order_item_phone);
            btnPay = itemView.findViewById(R.id.btn_history_order_item_pay);
            // The pay button is hidden when the holder is created, and bind never makes it
            // visible.
            btnPay.setVisibility(View.GONE); // Кнопка оплаты заказа не отображается
        }

        void bind(final HistoryOrder order) {
            tvTitle.setText("Заказ № " + order.getOrderNumber());
            sOrderNumber = order.getOrderNumber();
            tvDate.setText(sdf.format(order.getOrderDate()));
            tvDelivery.setText("Адрес доставки: " + order.getDeliveryAddress());
            sEmail = order.getOrderEmail();
            // Recycled rows may carry GONE from an earlier order, so the non-null branch must set
            // VISIBLE again. The phone check below follows the same pattern.
            if (sEmail != null) {
                tvEmail.setVisibility(View.VISIBLE);
                tvEmail.setText("Email: " + sEmail);
            } else {
                tvEmail.setVisibility(View.GONE);
            }
            sPhone = order.getOrderPhone();
            if (sPhone != null) {
                tvPhone.setVisibility(View.VISIBLE);
                tvPhone.setText("Телефон: " + sPhone);
            } else {
                tvPhone.setVisibility(View.GONE);
            }
            // The amount is a double joined by string concatenation, so 1500 shows as "1500.0".
            // Html.fromHtml turns the entity into the currency character that follows it.
            tvTotal.setText("Сумма: " + order.getTotalAmount() + " " + Html.fromHtml(" &#x20bd"));
            totalPrice = order.getTotalAmount();
            deliveryPrice = order.getDeliveryPrice();
            // A zero delivery price is shown as "delivery not included" rather than as a price of
            // 0.
            if (deliveryPrice != 0) {
                tvDeliveryPrice.setText("Стоимость доставки: " + deliveryPrice + " " + Html.fromHtml(" &#x20bd"));
            } else {
                tvDeliveryPrice.setText("Без учёта стоимости доставки");
            }
            // The TypeToken keeps the generic element type, so Gson builds HistoryProduct objects
            // rather than untyped maps. The final list is captured by the action listener below.
            Gson gson = new Gson();
            final List<HistoryProduct> products = gson.fromJson(order.getProductListJson(),
                    new TypeToken<List<HistoryProduct>>() {}.getType());
            // A new layout manager and adapter are set on every bind, which replaces the products
            // of whatever order this recycled row showed before.
            rvHistoryProducts.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            rvHistoryProducts.setAdapter(new OrderProductsAdapter(products));
            /** btnAction: товары заказа добавляются в корзину, открывается корзина **/
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The products are saved before CartFragment is created, so the cart already
                    // holds them when it opens. The cast requires the row's context to be
                    // MainActivity.
                    addProductsToCart(products);
                    CartFragment cartFragment = new CartFragment();
                    ((MainActivity) itemView.getContext()).getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.mainFragmentContainer, cartFragment)
                            .addToBackStack(null)
                            .commit();
                }
            });
            /** btnPay: открывается оплата заказа **/
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Передаём в PaymentFragment общую сумму заказа (продуктовая корзина + доставка)
                    double totalAmount = totalPrice;
                    // Example: a total of 1200 and delivery of 300 gives 1500 passed to
                    // newInstance. When delivery is zero the total passes unchanged.
                    if (deliveryPrice != 0) {
                        totalAmount += deliveryPrice;
                    }
                    PaymentFragment paymentFragment = PaymentFragment.newInstance(totalAmount, sOrderNumber, sEmail, sPhone);
                    ((MainActivity) v.getContext()).getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.mainFragmentContainer, paymentFragment)
                            .addToBackStack(null)
                            .commit();
                }
            });
        }

        /**
         * Rebuilds cart entries from history items using each offer's current data. Products whose
         * offer id is no longer found in OfferRepository are skipped without notice.
         */
        void addProductsToCart(List<HistoryProduct> products) {
            for (HistoryProduct product : products) {
                Offer offer = OfferRepository.getOfferById(product.getOfferId());
                if (offer == null) continue;
                IdCart idCart = new IdCart();
                idCart.setOfferId(offer.getOfferId());
                // Both the cart price and the base price come from the current offer, not from the
                // price at order time. Only the count and the selected parameters come from the
                // history item.
                idCart.setCartPrice(offer.getPrice());
                idCart.setBaseCartPrice(offer.getPrice());
                idCart.setCount(product.getCount());
                Gson gson = new GsonBuilder().create();
                try {
                    idCart.setParams(gson.toJson(product.getSelectedParameters()));
                } catch (Exception ex) {
                    Timber.e("Exception " + ex + " " + ex.getMessage());
                    // If serialization throws, the entry still gets saved, with fallback JSON
                    // holding an empty selectedAdditionals list and an empty selectedOptionsMap.
                    idCart.setParams("{\"selectedAdditionals\":[],\"selectedOptionsMap\":{}}");
                }
                // Each product is persisted separately, so an exception thrown here leaves the
                // earlier products already saved.
                idCart.save();
            }
        }
    }
}
