/*
 * Drives the cart list: each row shows one cart offer with its price, options, size, a quantity
 * counter and delete, plus and minus controls. Each quantity change recalculates the price from
 * the offer's base price and its price-option JSON. The change is written to the in-memory
 * CartOfferObj and to its stored IdCart row, found by offer id and params. It is then logged to
 * analytics, and the cart fragment is told to recompute totals. Lowering the count below minimum
 * plus step asks whether to delete the item. Deletions remove the stored row and the list entry,
 * then refresh the whole list.
 */
package com.ib.xmlshop.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ib.xmlshop.R;
import com.ib.xmlshop.analitics.AnaliticManager;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.CartOfferObj;
import com.ib.xmlshop.data.model.IdCart;
import com.ib.xmlshop.data.model.PriceOptions;
import com.ib.xmlshop.data.model.SelectedParameters;
import com.ib.xmlshop.fragments.CartFragment;
import com.ib.xmlshop.ui.offer.OfferDetailFragment;
import com.ib.xmlshop.utils.Utils;
import com.ib.xmlshop.views.EditTextWithBack;

import java.util.List;

import timber.log.Timber;

public class CartOffersAdapter extends RecyclerView.Adapter<CartOffersAdapter.ViewHolder> {

    /**
     * Must be a FragmentActivity, because the image click handler casts it to open the offer
     * detail screen.
     */
    private Context context;
    /**
     * The caller's list is kept by reference, so removals here also change the caller's list.
     */
    private List<CartOfferObj> offers;
    /**
     * configureTotalInfo is called on it after every count change or deletion, to keep the
     * displayed totals in step.
     */
    private CartFragment cartFragment;
    private AnaliticManager analiticManager;     //Аналитика.

    public CartOffersAdapter(Context context, CartFragment fragment, List<CartOfferObj> offers) {
        this.analiticManager = new AnaliticManager();
        this.context = context;
        this.cartFragment = fragment;
        this.offers = offers;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Tablet and phone layouts are interchangeable only because both contain every view id
        // looked up in ViewHolder.
        if (Utils.isTablet(parent.getContext())) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_cart_tablet, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_cart, parent, false);
        }
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        CartOfferObj item = offers.get(position);
        // The position is captured by the delete listener, so it must be refreshed by rebinding
        // whenever the list changes.
        viewHolder.bind(item, position);
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        //Разметка с фото, пунктом удаления и счетчиком количества товара.
        private ImageView offerImageView;
        private TextView offerTitleTextView;
        private TextView offerPriceTextView;
        private TextView offerParamValueTextView;
        private TextView offerMinQuantityTextView;
        private TextView offerSizeTitleTextView;
        private TextView offerSizeValueTextView;
        private ImageButton offerDeleteFromCartButton;
        private ImageButton offerAddCountCartImageButton;
        private ImageButton offerRemoveCountCartImageButton;
        private EditTextWithBack offerCartCounter;

        SelectedParameters selectedParameters = null;

        public ViewHolder(View itemView) {
            super(itemView);

            //Элементы UI
            offerImageView = itemView.findViewById(R.id.cartCardImage);
            offerTitleTextView = itemView.findViewById(R.id.cartCardTitle);
            offerPriceTextView = itemView.findViewById(R.id.cartCardPrice);
            offerParamValueTextView = itemView.findViewById(R.id.cartCardParamValue);
            offerMinQuantityTextView = itemView.findViewById(R.id.cartCardMinQuantity);
            offerSizeTitleTextView = itemView.findViewById(R.id.cartCardSizeTitle);
            offerSizeValueTextView = itemView.findViewById(R.id.cartCardSizeValue);
            offerDeleteFromCartButton = itemView.findViewById(R.id.deleteFromCartButton);
            offerAddCountCartImageButton = itemView.findViewById(R.id.addCountCartImageButton);
            offerRemoveCountCartImageButton = itemView.findViewById(R.id.removeCountCartImageButton);
            offerCartCounter = itemView.findViewById(R.id.cartCounterTextView);

        }

        /**
         * Every view and listener is reset on each bind, so a recycled holder keeps nothing from
         * its previous item.
         */
        void bind(final CartOfferObj item, final int position) {

            //Загрузка в элементы данных.
            offerTitleTextView.setText(item.getName());

            // The counter shows the stored count; typed edits apply only when an editor action
            // fires.
            offerCartCounter.setText(String.valueOf(item.getCount()));

            // The price is the double's default string, for example 1500.5 becomes "1500.5" and 0
            // becomes "0.0".
            offerPriceTextView.setText(formatPriceWithCurrency(String.valueOf(item.getCartPrice()), item.getCurrencyId()));

            if (item.getParams() != null) {
                SelectedParameters parameters = new Gson().fromJson(item.getParams(), SelectedParameters.class);
                // Options are shown only when both the selected options map and the additionals
                // are present; otherwise the line is hidden.
                if (parameters != null && parameters.getSelectedOptionsMap() != null && parameters.getSelectedAdditionals() != null) {
                    offerParamValueTextView.setVisibility(View.VISIBLE);
                    offerParamValueTextView.setText(parameters.toCartOfferView());
                } else {
                    offerParamValueTextView.setVisibility(View.GONE);
                }
            } else {
                offerParamValueTextView.setVisibility(View.GONE);
            }

            // The minimum order line appears only for a positive minimum; 0 or less means no
            // minimum.
            if (item.getMinQuantity() > 0) {
                offerMinQuantityTextView.setVisibility(View.VISIBLE);
                offerMinQuantityTextView.setText("Минимальный заказ - " + item.getMinQuantity() + " шт.");
            } else {
                offerMinQuantityTextView.setVisibility(View.GONE);
            }
            if (item.getSize() != null) {
                offerSizeTitleTextView.setVisibility(View.VISIBLE);
                offerSizeValueTextView.setVisibility(View.VISIBLE);
                offerSizeValueTextView.setText(item.getSize());
            } else {
                offerSizeTitleTextView.setVisibility(View.GONE);
                offerSizeValueTextView.setVisibility(View.GONE);
            }

            // Clearing the image when there is no URL stops a recycled row from showing the
            // previous offer's picture.
            if (item.getPictureUrl() != null) {
                Glide.with(context)
                        .load(item.getPictureUrl())
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.DATA))
                        .into(offerImageView);
            } else {
                Glide.with(context).clear(offerImageView);
            }

            //Обработка нажатий
            offerDeleteFromCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Lookup uses offer id and params together, so the same offer with different
                    // options is a separate cart row.
                    IdCart idCart  = OfferRepository.getCartOfferByOfferIdAndParams(item.getOfferId(), item.getParams());
                    idCart.delete();
                    // Removal uses the position captured at bind time. notifyDataSetChanged
                    // rebinds every row so later positions are captured again.
                    offers.remove(position);
                    Toast.makeText(context, R.string.toast_cart_deleted, Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                    cartFragment.configureTotalInfo();
                    //Удаление товара из корзины
                    analiticManager.registerRemoveFromCartEvent(item.getOfferId());
                }
            });

            offerAddCountCartImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A step of 0 or less counts as 1. For example, count 4 with step 2 becomes 6.
                    int stepQuantity = item.getStepQuantity() > 0 ? item.getStepQuantity() : 1;
                    int count = item.getCount() + stepQuantity;
                    // The price is computed from the base price, not the current cart price, so
                    // quantity rules apply fresh to the new count.
                    double calculatedPrice = calculatePriceForCount(item.getPriceOptions(), item.getBaseCartPrice(), count);
                    // Memory object and stored row are both updated, so the row display and the
                    // saved cart agree.
                    item.setCount(count);
                    item.setCartPrice(calculatedPrice);
                    IdCart idCart = OfferRepository.getCartOfferByOfferIdAndParams(item.getOfferId(), item.getParams());
                    idCart.setCount(count); //добавление в базу.
                    idCart.setCartPrice(calculatedPrice);
                    idCart.save();
                    // Logged as an add event carrying the new total count and price.
                    analiticManager.registerAddToCartEvent(item.getOfferId(), count, calculatedPrice);
                    offerCartCounter.setText(String.valueOf(item.getCount()));
                    offerPriceTextView.setText(formatPriceWithCurrency(String.valueOf(item.getCartPrice()), item.getCurrencyId()));
                    cartFragment.configureTotalInfo();
                }
            });

            offerRemoveCountCartImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int minQuantity = item.getMinQuantity() > 0 ? item.getMinQuantity() : 1;
                    int stepQuantity = item.getStepQuantity() > 0 ? item.getStepQuantity() : 1;
                    int currentCount = item.getCount();
                    // The count may drop only if it stays at or above the minimum. With min 3 and
                    // step 2, 5 goes to 3 but 4 opens the dialog. With the defaults, 2 goes to 1
                    // and 1 opens the dialog.
                    if (currentCount >= minQuantity+stepQuantity) {
                        int count = currentCount - stepQuantity;
                        double calculatedPrice = calculatePriceForCount(item.getPriceOptions(), item.getBaseCartPrice(), count);
                        item.setCount(count);
                        item.setCartPrice(calculatedPrice);
                        IdCart idCart = OfferRepository.getCartOfferByOfferIdAndParams(item.getOfferId(), item.getParams());
                        idCart.setCount(count);
                        idCart.setCartPrice(calculatedPrice);
                        idCart.save();
                        // A decrease is also reported through the add event, carrying the lowered
                        // count.
                        analiticManager.registerAddToCartEvent(item.getOfferId(), count, calculatedPrice);
                        offerCartCounter.setText(String.valueOf(item.getCount()));
                        offerPriceTextView.setText(formatPriceWithCurrency(String.valueOf(item.getCartPrice()), item.getCurrencyId()));
                        cartFragment.configureTotalInfo();
                    } else {
                        showDialog(item);
                    }
                }
            });

            offerCartCounter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // Fires on the Search or Done IME action, or on an Enter key-down; the &&
                    // group binds before the ||.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        try {
                            int minQuantity = item.getMinQuantity() > 0 ? item.getMinQuantity() : 1;
                            // Empty, non-numeric or out-of-range text throws
                            // NumberFormatException, handled below by restoring the stored count.
                            int count = Integer.parseInt(offerCartCounter.getText().toString());
                            double calculatedPrice = calculatePriceForCount(item.getPriceOptions(), item.getBaseCartPrice(), count);
                            // With min 5, typing 3 shows the toast and restores the old count;
                            // typing 7 saves 7 and its price. The counter already shows the typed
                            // text.
                            if (count >= minQuantity) {
                                item.setCount(count);
                                item.setCartPrice(calculatedPrice);
                                IdCart idCart = OfferRepository.getCartOfferByOfferIdAndParams(item.getOfferId(), item.getParams());
                                idCart.setCount(count);
                                idCart.setCartPrice(calculatedPrice);
                                idCart.save();
                                analiticManager.registerAddToCartEvent(item.getOfferId(), count, calculatedPrice);
                                offerPriceTextView.setText(formatPriceWithCurrency(String.valueOf(item.getCartPrice()), item.getCurrencyId()));
                            } else {
                                Toast.makeText(context, context.getString(R.string.toast_cart_count_min, minQuantity), Toast.LENGTH_SHORT).show();
                                offerCartCounter.setText(String.valueOf(item.getCount()));
                            }
                        } catch (NumberFormatException e) {
                            Timber.e("NumberFormatException: " + e.getMessage());
                            offerCartCounter.setText(String.valueOf(item.getCount()));
                        }
                        // Totals are refreshed, focus dropped and the keyboard hidden whether the
                        // input was accepted or rejected.
                        cartFragment.configureTotalInfo();
                        offerCartCounter.clearFocus();
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(offerCartCounter.getWindowToken(), 0);

                    }
                    // Returning false leaves the event unconsumed, so the editor's default
                    // handling of the action still runs.
                    return false;
                }
            });

            // Dismissing the keyboard with Back discards the typed text and restores the stored
            // count.
            offerCartCounter.setOnKeyboardBackListener(new EditTextWithBack.OnKeyboardBackListener() {
                @Override
                public void onKeyboardBackPressed() {
                    offerCartCounter.setText(String.valueOf(item.getCount()));
                    offerCartCounter.clearFocus();
                }
            });

            offerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OfferDetailFragment fragment = OfferDetailFragment.newInstance(item.getOfferId());
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.mainFragmentContainer, fragment)
                            .addToBackStack(null)
                            .commit();
                }
            });

        }

        /**
         * Метод для расчета цены товара согласно его количеству и заданной политике цен в товаре.
         *
         * @param priceOptionsJson JSON-строка, описывающая правила установки цен в товаре
         * @param basePrice        базовая цена товара без учета его количества
         * @param count            количество данного товара
         * @return расчитанная цена
         */
        private double calculatePriceForCount(String priceOptionsJson, Double basePrice, int count) {
            // Gson returns null for a null or empty JSON string, which yields the base price
            // unchanged. Malformed JSON is logged and also yields the base price.
            Timber.v("calculatePriceForCount: " + basePrice + " " + count);
            try {
                PriceOptions priceOptions = new Gson().fromJson(priceOptionsJson, PriceOptions.class);
                if (priceOptions == null) {
                    return basePrice;
                } else {
                    return priceOptions.calculatePrice(basePrice, count);
                }
            } catch (JsonSyntaxException e) {
                Timber.e(e);
            }
            return basePrice;
        }

        private String formatPriceWithCurrency(String price, String currencyId) {
            // Only the exact string "0.0", which is what String.valueOf(0.0) gives, is blanked, so
            // a zero price shows nothing.
            if ("0.0".equals(price)) {
                return "";
            }
            // "USD" prefixes a dollar sign, as in "$150.0". "RUB" and "RUR" append a space and the
            // currency sign decoded from the HTML entity. Any other currency shows the bare
            // number.
            if ("USD".equals(currencyId)) {
                return "$" + price;
            } else if ("RUB".equals(currencyId) || "RUR".equals(currencyId)) {
                return price + " " + Html.fromHtml(" &#x20bd");
            }
            return price;
        }
    }

    /**
     * Asks before removing an item whose count cannot drop further, and the message states the
     * minimum quantity. Confirming deletes the stored row, removes the item, refreshes the list
     * and totals, and logs a removal. Cancelling leaves the count unchanged.
     */
    void showDialog(final CartOfferObj offer) {
        int minQuantity = offer.getMinQuantity() > 0 ? offer.getMinQuantity() : 1;
        new AlertDialog.Builder(context)
                .setTitle("Удалить товар из корзины?")
                .setMessage(context.getString(R.string.toast_cart_count_min, minQuantity))
                .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        IdCart idCart  = OfferRepository.getCartOfferByOfferIdAndParams(offer.getOfferId(), offer.getParams());
                        idCart.delete();
                        // Removal here is by object rather than position, so it does not depend on
                        // a position captured at bind time.
                        offers.remove(offer);
                        notifyDataSetChanged();
                        Toast.makeText(context, R.string.toast_cart_deleted, Toast.LENGTH_SHORT).show();
                        cartFragment.configureTotalInfo();
                        //Удаление товара из корзины.
                        analiticManager.registerRemoveFromCartEvent(offer.getOfferId());
                    }
                })
                .setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();

    }
}
