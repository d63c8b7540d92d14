/*
 * Shows offers as cards in a RecyclerView, using a tablet or a compact card layout, and wires each
 * card to navigation, favorites and the cart. onBindViewHolder passes each Offer to
 * RecOfferViewHolder.bind. That method formats prices through the adapter's two format methods,
 * loads the image with Glide, and reads favorite and cart state from OfferRepository and
 * CartRepository. Taps open OfferDetailFragment in mainFragmentContainer, toggle an IdFavorite
 * record or save an IdCart record, and report to the shared AnaliticManager. The context is cast
 * to MainActivity and FragmentActivity, so the host must be such an activity.
 */
package com.ib.xmlshop.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ib.xmlshop.R;
import com.ib.xmlshop.activities.MainActivity;
import com.ib.xmlshop.analitics.AnaliticManager;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.IdCart;
import com.ib.xmlshop.data.model.IdFavorite;
import com.ib.xmlshop.data.model.Offer;
import com.ib.xmlshop.data.model.OfferOptions;
import com.ib.xmlshop.data.model.SelectedParameters;
import com.ib.xmlshop.data.repositories.CartRepository;
import com.ib.xmlshop.ui.offer.OfferDetailFragment;
import com.ib.xmlshop.utils.Utils;

import java.util.List;

import timber.log.Timber;

public class RecOffersAdapter extends RecyclerView.Adapter<RecOffersAdapter.RecOfferViewHolder> {

    /**
     * Used for Glide, resources, toasts and fragment transactions; navigation is skipped entirely
     * when it is null.
     */
    private Context context;
    /**
     * Held by reference, not copied, so changes to the caller's list appear only after the adapter
     * is notified.
     */
    private List<Offer> offers;
    private int orientation;
    /**
     * Passed as the first argument of the recommended-offer analytics event; when it is null, that
     * event is skipped and only navigation happens.
     */
    private String offerId;
    /**
     * One analytics manager per adapter, shared by the click handlers of every holder.
     */
    private AnaliticManager analiticManager = new AnaliticManager();

    public RecOffersAdapter(Context context, List<Offer> offers, int orientation, String offerId) {
        this.context = context;
        this.offers = offers;
        this.orientation = orientation;
        this.offerId = offerId;
    }

    @Override
    public RecOfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both layouts use the same holder; a view missing from the inflated layout comes back
        // null from findViewById, which is why bind null-checks the cart button and the discount
        // container.
        if (Utils.isTablet(parent.getContext())) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_offer_rec_tablet, parent, false);
            return new RecOfferViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_offer_small, parent, false);
            return new RecOfferViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecOfferViewHolder holder, int position) {
        Offer offer = offers.get(position);
        holder.bind(offer);
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    /**
     * Returns an empty string for a zero price, "$" plus the price for USD, and the price, a space
     * and the sign from the HTML entity for RUB or RUR. Any other or null currency gets the bare
     * number, so 12.5 in USD gives "$12.5" and 12.5 in EUR gives "12.5".
     */
    protected String formatPriceWithCurrency(Offer offer) {
        String priceWithCurrency = String.valueOf(offer.getPrice());
        if (offer.getPrice() == 0.00f) {
            priceWithCurrency = "";
        } else if ("USD".equals(offer.getCurrencyId())) {
            priceWithCurrency = "$" + offer.getPrice();
        } else if ("RUB".equals(offer.getCurrencyId()) || "RUR".equals(offer.getCurrencyId())) {
            // Concatenating the Spanned into a String keeps only its text, not any spans.
            Spanned rub = Html.fromHtml(" &#x20bd");
            priceWithCurrency = offer.getPrice() + " " + rub;
        }
        return priceWithCurrency;
    }

    /**
     * Applies the same currency rules to the old price, parsed as a double and without the zero
     * case: "1500" in USD gives "$1500.0", and in RUB it gives "1500.0 " followed by the sign.
     */
    protected String formatOldPriceWithCurrency(Offer offer) {
        // A null or non-numeric string makes Double.valueOf throw; bind calls this only after
        // checking that the old price is non-empty.
        double oldprice = Double.valueOf(offer.getOldprice());
        String oldpriceWithCurrency = String.valueOf(oldprice);
        if ("USD".equals(offer.getCurrencyId())) {
            oldpriceWithCurrency = "$" + String.valueOf(oldprice);
        } else if ("RUB".equals(offer.getCurrencyId()) || "RUR".equals(offer.getCurrencyId())) {
            Spanned rub = Html.fromHtml(" &#x20bd");
            oldpriceWithCurrency = String.valueOf(oldprice) + " " + rub;
        }
        return oldpriceWithCurrency;
    }

    /**
     * Looks up the card views once per holder, so bind, which runs on every reuse, only has to set
     * their contents.
     */
    class RecOfferViewHolder extends RecyclerView.ViewHolder {
        protected ImageView ivOfferItem;
        protected TextView tvOfferItemTitle;
        protected TextView tvOfferItemSalesNotes;
        protected TextView tvOfferItemPrice;
        protected TextView tvOfferItemOldPrice;
        protected RelativeLayout discountContainer;
        protected TextView tvOfferItemDiscountPercent;
        protected ImageButton btnAddToFavorite;
        protected ImageButton btnAddToCart;

        public RecOfferViewHolder(View itemView) {
            super(itemView);

            ivOfferItem = itemView.findViewById(R.id.offerCardImage);
            tvOfferItemTitle = itemView.findViewById(R.id.offerCardTitle);
            tvOfferItemSalesNotes = itemView.findViewById(R.id.offerCardSalesNoteTextView);
            tvOfferItemPrice = itemView.findViewById(R.id.offerCardPrice);
            tvOfferItemOldPrice = itemView.findViewById(R.id.offerCardOldPrice);
            discountContainer = itemView.findViewById(R.id.discount_container);
            tvOfferItemDiscountPercent = itemView.findViewById(R.id.offerCardDiscountPercentageView);
            btnAddToFavorite = itemView.findViewById(R.id.offerCardFavoriteButton);
            btnAddToCart = itemView.findViewById(R.id.offerCardAddToCartButton);
        }

        /**
         * Sets both the shown and the hidden state, the colors and the listeners on every call,
         * because a recycled holder keeps whatever the previous offer left in its views.
         */
        void bind(Offer offer) {
            final String priceWithCurrency = formatPriceWithCurrency(offer);
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Timber.v("offerId: " + offerId);
                            // Analytics depends on the adapter-level offerId, while the tapped
                            // offer's own id is always used for navigation.
                            if (offerId != null) {
                                //аналитика (рекомендованное предложение)
                                analiticManager.registerViewRecommendedOfferEvent(offerId, offer.getOfferId());
                            }

                            // When the toolbar tab layout is visible, the fragment replaces the
                            // container with no animation; otherwise the replace uses enter, exit
                            // and pop animations. Both paths add to the back stack, so Back
                            // returns to this list.
                            OfferDetailFragment fragment = OfferDetailFragment.newInstance(offer.getOfferId());
                            //replacing the fragment
                            if (context != null && ((MainActivity) context).getToolbarTabLayoutVisibility() == View.VISIBLE) {
                                FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.mainFragmentContainer, fragment);
                                transaction.addToBackStack(null);
                                transaction.commit();
                            } else if (context != null) {
                                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                                        .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                                        .replace(R.id.mainFragmentContainer, fragment)
                                        .addToBackStack(null).commit();
                            }
                        }
                    });

            // With no picture URL, the image is cleared. DATA caches the downloaded source, not the
            // resized result.
            if (offer.getPictureUrl() != null) {
                Glide.with(context)
                        .load(offer.getPictureUrl())
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.DATA))
                        .into(ivOfferItem);
            } else {
                // Without this, a recycled holder would keep the previous offer's image or its
                // pending load.
                Glide.with(context).clear(ivOfferItem);
            }

            tvOfferItemTitle.setText(offer.getName());
            tvOfferItemPrice.setText(priceWithCurrency);

            // TextUtils.isEmpty treats null and "" alike, and both hide the notes row.
            if (!TextUtils.isEmpty(offer.getSalesNotes())) {
                tvOfferItemSalesNotes.setVisibility(View.VISIBLE);
                tvOfferItemSalesNotes.setText(offer.getSalesNotes());
            } else {
                tvOfferItemSalesNotes.setVisibility(View.GONE);
            }

            //отображение старой цены если она указана
            if (offer.getOldprice() != null && !offer.getOldprice().isEmpty()) {
                // The red price marks an offer that has an old price; the else branch restores
                // black because a recycled view would keep the red.
                tvOfferItemPrice.setTextColor(context.getResources().getColor(R.color.red));
                String oldPriceWithCurrency = formatOldPriceWithCurrency(offer);
                tvOfferItemOldPrice.setVisibility(View.VISIBLE);
                tvOfferItemOldPrice.setText(oldPriceWithCurrency);
                // The strike-through flag is OR-ed into the existing paint flags so that the other
                // flags survive.
                tvOfferItemOldPrice.setPaintFlags(tvOfferItemOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                tvOfferItemPrice.setTextColor(context.getResources().getColor(R.color.black_text));
                tvOfferItemOldPrice.setVisibility(View.GONE);
            }

            // Favorite state is read from the repository on every bind, so the icon follows
            // changes made elsewhere once the row is rebound.
            if (OfferRepository.getFavoriteByOfferId(offer.getOfferId()) == null) {
                btnAddToFavorite.setImageResource(R.drawable.ic_favorite_border_grey_500_24dp);
            } else {
                btnAddToFavorite.setImageResource(R.drawable.ic_favorite_red_500_24dp);
            }

            btnAddToFavorite.setBackgroundColor(Color.TRANSPARENT);

            btnAddToFavorite.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Looks the record up again at tap time instead of reusing the
                            // bind-time result, so repeated taps alternate: the first saves an
                            // IdFavorite with the current price, and the next deletes it.
                            IdFavorite idFavorite = OfferRepository.getFavoriteByOfferId(offer.getOfferId());
                            if (idFavorite == null) {
                                IdFavorite item = new IdFavorite();
                                item.setOfferId(offer.getOfferId());
                                item.setFavPrice(offer.getPrice());
                                item.save();
                                btnAddToFavorite.setImageResource(R.drawable.ic_favorite_red_500_24dp);

                                //аналитика
                                analiticManager.registerAddToFavoritesEvent(offer.getOfferId());

                                Toast.makeText(context, R.string.toast_favorite_added, Toast.LENGTH_SHORT).show();

                            } else {
                                idFavorite.delete();
                                btnAddToFavorite.setImageResource(R.drawable.ic_favorite_border_grey_500_24dp);
                                //аналитика
                                analiticManager.registerRemoveFromFavoritesEvent(offer.getOfferId());
                                Toast.makeText(context, R.string.toast_favorite_delete, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

            //кнопка корзины есть не во всех разметках
            if (btnAddToCart != null) {
                //для планшета
                if (Utils.isTablet(context)) {
                    // Only tablets reflect cart state on this button; other layouts leave its look
                    // unchanged.
                    if (CartRepository.getOfferInCartById(offer.getOfferId()) == null) {
                        btnAddToCart.setBackgroundResource(R.drawable.bg_not_in_cart);
                        btnAddToCart.setImageResource(R.drawable.ic_add_shopping_cart_24dp);
                    } else {
                        btnAddToCart.setBackgroundResource(R.drawable.bg_in_cart);
                        btnAddToCart.setImageResource(R.drawable.ic_shopping_cart_white_24dp);
                    }
                }
                btnAddToCart.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The parsed options decide the path. A null result or a null
                                // options list means a plain offer that is added directly;
                                // otherwise the card's own click listener opens the detail screen,
                                // where options are chosen.
                                OfferOptions options = new Gson().fromJson(offer.getOptions(), OfferOptions.class);

                                if (options == null || options.getOptions() == null) {
                                    //добавление простых товаров (без вариантов)
                                    String params = new GsonBuilder().create().toJson(new SelectedParameters(null, null));
                                    // The serialized empty SelectedParameters is stored as the
                                    // item's params, and together with the offer id it detects a
                                    // plain offer that is already in the cart; in that case only a
                                    // toast is shown.
                                    if (OfferRepository.getCartOfferByOfferIdAndParams((offer.getOfferId()), params) == null) {
                                        //если не добавлено, то добавляем в БД
                                        int minCount = 1; //устанавливаем минимальный для заказа (по умолчанию 1)
                                        // A minimum quantity of zero or less falls back to 1; for
                                        // example, getMinQuantity 3 stores a count of 3 and
                                        // reports 3 to analytics.
                                        if (offer.getMinQuantity() > 0) {
                                            minCount = offer.getMinQuantity();
                                        }
                                        IdCart item = new IdCart();
                                        item.setOfferId(offer.getOfferId());
                                        item.setCartPrice(offer.getPrice());
                                        // Cart price and base price start out equal, both set to
                                        // the current offer price.
                                        item.setBaseCartPrice(offer.getPrice());
                                        item.setCount(minCount);
                                        item.setParams(params);
                                        item.save();
                                        // Updates the tablet button right away instead of waiting
                                        // for a rebind.
                                        if (Utils.isTablet(context)) {
                                            btnAddToCart.setBackgroundResource(R.drawable.bg_in_cart);
                                            btnAddToCart.setImageResource(R.drawable.ic_shopping_cart_white_24dp);
                                        }
                                        //аналитика (добавили в корзину)
                                        analiticManager.registerAddToCartEvent(offer.getOfferId(), minCount, offer.getPrice());

                                        // After the toast, the toolbar and drawer cart indicators
                                        // are refreshed on the host, which must be a MainActivity.
                                        Toast.makeText(context, R.string.toast_cart_added, Toast.LENGTH_SHORT).show();

                                        //обновляем индикаторы корзины в mainActivity
                                        ((MainActivity) context).setToolbarCartIndicatorValue();

                                        ((MainActivity) context).setDrawerCartIndicatorValue();
                                    } else {
                                        Toast.makeText(context, R.string.toast_cart_exist, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    //добавление опционных товаров
                                    //вызываем обработчик нажатия на карточку (открытие карточки товара)
                                    itemView.callOnClick();

                                }
                            }
                        });
            }

            // The badge shows only for a non-null percentage above zero, rounded to the nearest
            // whole number: 14.6 gives "-15%", and 0 or null hides it.
            if (offer.getDiscountPercentage() != null && offer.getDiscountPercentage() > 0.00f && 0.00f <= offer.getDiscountPercentage()) {
                String discountPercent = "-" + Math.round(offer.getDiscountPercentage()) + "%";
                tvOfferItemDiscountPercent.setText(discountPercent);
                tvOfferItemDiscountPercent.setVisibility(View.VISIBLE);
                // Some layouts have no container, and there only the text view is toggled.
                if (discountContainer != null) {
                    discountContainer.setVisibility(View.VISIBLE);
                }
            } else {
                if (discountContainer != null) {
                    discountContainer.setVisibility(View.GONE);
                }
                tvOfferItemDiscountPercent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for a layout with itemRec views. It binds the image, title, sales notes and price
     * using the same price rules as formatPriceWithCurrency, and opens the same detail fragment on
     * tap without sending analytics events.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView itemRecOfferImage;
        private TextView itemRecOfferTitle;
        private TextView itemRecOfferSalesNotes;
        private TextView itemRecOfferPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            itemRecOfferImage = itemView.findViewById(R.id.itemRecOfferImageView);
            itemRecOfferTitle = itemView.findViewById(R.id.itemRecOfferTitleTextView);
            itemRecOfferSalesNotes = itemView.findViewById(R.id.itemRecOfferSalesNotesTextView);
            itemRecOfferPrice = itemView.findViewById(R.id.itemRecOfferPriceTextView);
        }

        void bind(Offer offer) {
            if (offer.getPictureUrl() != null) {
                Glide.with(context)
                        .load(offer.getPictureUrl())
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.DATA))
                        .into(itemRecOfferImage);
            } else {
                Glide.with(context).clear(itemRecOfferImage);
            }

            itemRecOfferTitle.setText(offer.getName());
            // Sales notes are set as they are, without hiding the view when they are empty.
            itemRecOfferSalesNotes.setText(offer.getSalesNotes());
            String priceWithCurrency = String.valueOf(offer.getPrice());
            if (offer.getPrice() == 0.00f) {
                priceWithCurrency = "";
            } else if ("USD".equals(offer.getCurrencyId())) {
                priceWithCurrency = "$" + offer.getPrice();
            } else if ("RUB".equals(offer.getCurrencyId()) || "RUR".equals(offer.getCurrencyId())) {
                Spanned rub = Html.fromHtml(" &#x20bd");
                priceWithCurrency = offer.getPrice() + " " + rub;
            }
            itemRecOfferPrice.setText(priceWithCurrency);

            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("offerId", offer.getOfferId());
                            OfferDetailFragment fragment = OfferDetailFragment.newInstance(offer.getOfferId());
                            //replacing the fragment
                            if (context != null && ((MainActivity) context).getToolbarTabLayoutVisibility() == View.VISIBLE) {
                                FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.mainFragmentContainer, fragment);
                                transaction.addToBackStack(null);
                                transaction.commit();
                            } else if (context != null) {
                                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                                        .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                                        .replace(R.id.mainFragmentContainer, fragment)
                                        .addToBackStack(null).commit();
                            }
                        }
                    });
        }
    }
}
