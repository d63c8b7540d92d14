/*
 * Binds favorite offer cards on top of OfferListAdapter's list, holders and formatting helpers. It
 * fills in the picture, name, price, old price, sales note and discount, and wires up three
 * actions. A card tap opens the offer detail screen. The heart toggles the favorite record and
 * drops the card when it is removed. The cart button saves a cart entry, or, if the offer has
 * options, opens the detail screen instead. Each visual field is set in both branches because
 * holders are reused between offers.
 */
package com.ib.xmlshop.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ib.xmlshop.R;
import com.ib.xmlshop.activities.MainActivity;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.IdCart;
import com.ib.xmlshop.data.model.IdFavorite;
import com.ib.xmlshop.data.model.Offer;
import com.ib.xmlshop.data.model.OfferOptions;
import com.ib.xmlshop.data.model.SelectedParameters;
import com.ib.xmlshop.data.model.TypeRecyclerView;
import com.ib.xmlshop.data.repositories.CartRepository;
import com.ib.xmlshop.ui.offer.OfferDetailFragment;

import java.util.List;

public class FavoriteOffersAdapter extends OfferListAdapter {

    public FavoriteOffersAdapter(Context context, List<Offer> offers) {
        super(context, offers);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The click listeners below capture position; it stays current only because a removal
        // calls notifyDataSetChanged, which rebinds the cards.
        final Offer offer = offers.get(position);
        // get price string with currency
        final String priceWithCurrencyString = formatPriceWithCurrency(offer);

        //card click
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfferDetailFragment fragment = OfferDetailFragment.newInstance(offer.getOfferId());
                // With the main activity's toolbar tab layout visible, the transaction runs
                // without custom animations; otherwise it uses the enter, exit and pop animations.
                // The cast assumes context is a MainActivity.
                if (context != null && ((MainActivity) context).getToolbarTabLayoutVisibility() == View.VISIBLE) {
                    ((FragmentActivity) context).getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.mainFragmentContainer, fragment)
                            .addToBackStack(null)
                            .commit();
                } else if (context != null) {
                    ((FragmentActivity) context).getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(
                                    R.anim.fragment_enter, R.anim.fragment_exit,
                                    R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                            .replace(R.id.mainFragmentContainer, fragment)
                            .addToBackStack(null)
                            .commit();
                }
            }
        });

        if (TypeRecyclerView.GRID.equals(typeRecyclerView)) {
            // Makes the image at least as tall as the card is wide; before the first layout
            // getWidth returns 0, so a fresh card gets no minimum.
            holder.offerImageView.setMinimumHeight(holder.itemView.getWidth());
        }

        //set picture
        if (offer.getPictureUrl() != null) {
            // DATA caches the fetched source bytes on disk, not the resized result.
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(context).load(offer.getPictureUrl()).apply(requestOptions).into(holder.offerImageView);
        } else {
            // Clearing cancels any pending load and empties the view, so a reused holder does not
            // keep the previous offer's picture.
            Glide.with(context).clear(holder.offerImageView);
        }

        //set offer name
        holder.offerTitleTextView.setText(offer.getName());

        //set price
        holder.offerPriceTextView.setText(priceWithCurrencyString);

        // sales note
        if (!TextUtils.isEmpty(offer.getSalesNotes())) {
            holder.offerCardSalesNoteTextView.setVisibility(View.VISIBLE);
            holder.offerCardSalesNoteTextView.setText(offer.getSalesNotes());
        } else {
            holder.offerCardSalesNoteTextView.setVisibility(View.GONE);
        }

        // old price set
        if (offer.getOldprice() != null && !offer.getOldprice().isEmpty()) {

            // A discounted offer shows its price in the discount colour and its old price struck
            // through; the strike flag is OR'ed into the existing paint flags.
            holder.offerPriceTextView.setTextColor(context.getResources()
                    .getColor(R.color.colorDiscountPercentage));
            // get old price string with currency
            String oldPriceWithCurrencyString = formatOldPriceWithCurrency(offer);

            holder.offerOldPriceTextView.setVisibility(View.VISIBLE);
            holder.offerOldPriceTextView.setText(oldPriceWithCurrencyString);
            holder.offerOldPriceTextView.setPaintFlags(holder
                    .offerOldPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        } else {
            // Resetting the colour and hiding the old price undoes a discounted look left on a
            // reused holder.
            holder.offerPriceTextView.setTextColor(context.getResources()
                    .getColor(R.color.colorPrice));
            holder.offerOldPriceTextView.setVisibility(View.GONE);
        }

        //favorite btn
        IdFavorite idFavorite = OfferRepository.getFavoriteByOfferId(offer.getOfferId());
        // The icon reflects whether a favorite record existed for this offer at bind time.
        if (idFavorite == null) {
            holder.addToFavoriteButton.setImageResource(R.drawable.ic_favorite_border_grey_500_24dp);
        } else {
            holder.addToFavoriteButton.setImageResource(R.drawable.ic_favorite_red_500_24dp);
        }
        holder.addToFavoriteButton.setBackgroundColor(Color.TRANSPARENT);
        holder.addToFavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up again at click time, since the record may have changed after bind.
                IdFavorite idFavorite = OfferRepository.getFavoriteByOfferId(offer.getOfferId());
                if (idFavorite == null) {
                    idFavorite = new IdFavorite();
                    idFavorite.setOfferId(offer.getOfferId());
                    // The current price is stored with the favorite.
                    idFavorite.setFavPrice(offer.getPrice());
                    idFavorite.save();
                    holder.addToFavoriteButton.setImageResource(R.drawable.ic_favorite_red_500_24dp);
                    analiticManager.registerAddToFavoritesEvent(offer.getOfferId());
                    Toast.makeText(context, R.string.toast_favorite_added, Toast.LENGTH_SHORT).show();

                } else {
                    idFavorite.delete();
                    holder.addToFavoriteButton.setImageResource(R.drawable.ic_favorite_border_grey_500_24dp);
                    analiticManager.registerRemoveFromFavoritesEvent(offer.getOfferId());
                    Toast.makeText(context, R.string.toast_favorite_delete, Toast.LENGTH_SHORT).show();
                    // Removing by the bound position and then calling notifyDataSetChanged rebinds
                    // all cards, so each listener captures its shifted position.
                    offers.remove(position);
                    notifyDataSetChanged();
                }
            }
        });

        //cart btn
        if (holder.addToCartButton != null) {
            // The cart button may be absent from the card layout, and then no cart state or
            // listener is set.
            IdCart idCart = CartRepository.getOfferInCartById(offer.getOfferId());
            if (idCart == null) {
                holder.addToCartButton.setBackgroundResource(R.drawable.bg_not_in_cart);
                holder.addToCartButton.setImageResource(R.drawable.ic_add_shopping_cart_24dp);
            } else {
                holder.addToCartButton.setBackgroundResource(R.drawable.bg_in_cart);
                holder.addToCartButton.setImageResource(R.drawable.ic_shopping_cart_white_24dp);
            }

            holder.addToCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An offer whose options JSON has an options entry needs a choice first, so
                    // the click is forwarded to the card, which opens the detail screen.
                    OfferOptions options = new Gson().fromJson(offer.getOptions(), OfferOptions.class);
                    if (options != null && options.getOptions() != null) {
                        holder.itemView.callOnClick();
                        return;
                    }

                    // Without options, the cart entry is keyed by offer id plus the JSON of empty
                    // parameters, so adding the same offer again finds the existing entry.
                    SelectedParameters selectedParameters = new SelectedParameters(null, null);
                    String json = new GsonBuilder().create().toJson(selectedParameters);

                    IdCart idCart = OfferRepository.getCartOfferByOfferIdAndParams(offer.getOfferId(), json);
                    if (idCart == null) {
                        // Quantity starts at the minimum quantity when positive, else 1; e.g. 0
                        // gives 1 and 3 gives 3.
                        int quantity = offer.getMinQuantity() > 0 ? offer.getMinQuantity() : 1;
                        idCart = new IdCart();
                        idCart.setOfferId(offer.getOfferId());
                        // Cart price and base price both start at the offer price.
                        idCart.setCartPrice(offer.getPrice());
                        idCart.setBaseCartPrice(offer.getPrice());
                        idCart.setCount(quantity);
                        idCart.setParams(json);
                        idCart.save();
                        holder.addToCartButton.setBackgroundResource(R.drawable.bg_in_cart);
                        holder.addToCartButton.setImageResource(R.drawable.ic_shopping_cart_white_24dp);
                        analiticManager.registerAddToCartEvent(offer.getOfferId(), quantity, offer.getPrice());
                        Toast.makeText(context, R.string.toast_cart_added, Toast.LENGTH_SHORT).show();
                        ((MainActivity) context).setToolbarCartIndicatorValue();
                        ((MainActivity) context).setDrawerCartIndicatorValue();
                    } else {
                        // An existing entry is left unchanged; only a message is shown.
                        Toast.makeText(context, R.string.toast_cart_exist, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        //discount
        if (offer.getDiscountPercentage() != null && offer.getDiscountPercentage() > 0 && 0 <= offer.getDiscountPercentage()) {
            // Only a positive percentage shows the badge, rounded to a whole number; e.g. 12.6
            // gives "-13%".
            String discount = "-" + (Math.round(offer.getDiscountPercentage())) + "%";
            holder.offerCardDiscountTextView.setText(discount);
            holder.offerCardDiscountTextView.setVisibility(View.VISIBLE);
        } else {
            holder.offerCardDiscountTextView.setVisibility(View.GONE);
        }
    }

    public void updateFavoritesOffers() {
        // clear() empties the previous list object before the field is pointed at the fresh
        // repository result, and notifyDataSetChanged redraws every card.
        offers.clear();
        offers = OfferRepository.getFavoritesOffers();
        notifyDataSetChanged();
    }
}
