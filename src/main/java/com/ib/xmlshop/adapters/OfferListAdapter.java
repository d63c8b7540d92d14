/*
 * Shows offers in a RecyclerView as list rows or grid cards, picking tablet or phone layouts, and
 * binds each card's image, title, price, old price, sales note and discount badge. Each card also
 * gets click handlers: the card opens the offer's detail fragment, the heart toggles a stored
 * favorite record, and the cart button either opens the detail, when the offer has options, or
 * stores a cart record. Favorite and cart state is read from repositories on every bind, so the
 * icons follow stored data rather than row fields. The offer list is the caller's own and is
 * changed in place.
 */
package com.ib.xmlshop.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.ib.xmlshop.data.model.TypeRecyclerView;
import com.ib.xmlshop.data.repositories.CartRepository;
import com.ib.xmlshop.ui.offer.OfferDetailFragment;
import com.ib.xmlshop.utils.Utils;

import java.util.List;

public class OfferListAdapter extends RecyclerView.Adapter<OfferListAdapter.ViewHolder> {

    /**
     * Held by reference: clearAll and addAll change the caller's list and setOffers swaps it, and
     * none of them notifies the RecyclerView.
     */
    protected List<Offer> offers;
    private static final int TYPE_FIRST = 2000;
    private static final int TYPE_ANY = 2001;

    /**
     * One instance per adapter, used by the favorite and cart click handlers to record events.
     */
    AnaliticManager analiticManager = new AnaliticManager();

    /**
     * Number of grid columns; this class only stores it, and the padding subclass uses it to count
     * how many leading items take the first-row layout.
     */
    protected int gridSpanCount = 2;
    /**
     * Chooses list or grid layouts; it is read both when holders are created and when they are
     * bound, so it is set before the RecyclerView builds rows.
     */
    protected TypeRecyclerView typeRecyclerView = TypeRecyclerView.GRID;

    protected Context context;

    public OfferListAdapter(Context context, List<Offer> offers) {
        this.context = context;
        this.offers = offers;
    }

    public TypeRecyclerView getTypeRecyclerView() {
        return typeRecyclerView;
    }

    public void setTypeRecyclerView(TypeRecyclerView typeRecyclerView) {
        this.typeRecyclerView = typeRecyclerView;
    }

    public void clearAll() {
        offers.clear();
    }

    public void addAll(List<Offer> offers) {
        this.offers.addAll(offers);
    }

    /**
     * Picks one of four layouts from the layout mode and whether the device is a tablet; viewType
     * is ignored, so every row in one mode shares one layout.
     */
    @Override
    public OfferListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (TypeRecyclerView.LIST.equals(typeRecyclerView)) {
            if (Utils.isTablet(parent.getContext())) {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listview_item_offer_tablet, parent, false);
            } else {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listview_item_offer_small, parent, false);
            }
        } else {
            if (Utils.isTablet(parent.getContext())) {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.gridview_item_offer_tablet, parent, false);
            } else {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.gridview_item_offer, parent, false);
            }
        }
        return new OfferListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final OfferListAdapter.ViewHolder holder, int position) {
        // Listeners are set again on every bind, so a recycled holder always acts on the offer it
        // was last bound to.
        final Offer offer = offers.get(position);
        final String priceWithCurrency = formatPriceWithCurrency(offer);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OfferDetailFragment detailFragment = OfferDetailFragment.newInstance(offer.getOfferId());
                // When the toolbar tab layout is visible, the detail replaces the main container
                // with no custom animation; otherwise the same transaction adds enter and exit
                // animations. Both paths push onto the back stack, so Back returns to this list.
                if (OfferListAdapter.this.context != null && ((MainActivity) OfferListAdapter.this.context).getToolbarTabLayoutVisibility() == View.VISIBLE) {
                    ((FragmentActivity) OfferListAdapter.this.context).getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.mainFragmentContainer, detailFragment)
                            .addToBackStack(null)
                            .commit();
                } else if (OfferListAdapter.this.context != null){
                    ((FragmentActivity) OfferListAdapter.this.context).getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                                    R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                            .replace(R.id.mainFragmentContainer, detailFragment)
                            .addToBackStack(null)
                            .commit();
                }
            }
        });
        if (TypeRecyclerView.GRID.equals(typeRecyclerView)) {
            // In grid mode the image is at least as tall as the cell is wide; before layout the
            // width can be 0, which sets no minimum.
            holder.offerImageView.setMinimumHeight(holder.itemView.getWidth());
        }
        if (offer.getPictureUrl() != null) {
            Glide.with(context)
                    .load(offer.getPictureUrl())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                    .into(holder.offerImageView);
        } else {
            // Clearing cancels any pending load and removes an image that a recycled holder may
            // still show from an earlier offer.
            Glide.with(context).clear(holder.offerImageView);
        }
        holder.offerTitleTextView.setText(offer.getName());
        holder.offerPriceTextView.setText(priceWithCurrency);

        // The note is hidden when it is null or empty.
        if (!TextUtils.isEmpty(offer.getSalesNotes())) {
            holder.offerCardSalesNoteTextView.setVisibility(View.VISIBLE);
            holder.offerCardSalesNoteTextView.setText(offer.getSalesNotes());
        } else {
            holder.offerCardSalesNoteTextView.setVisibility(View.GONE);
        }

        // A non-empty old price marks a discount: the current price takes the discount colour and
        // the old price is shown struck through. Both branches set colour and visibility, so a
        // recycled row never keeps the previous offer's styling.
        if (offer.getOldprice() != null && !offer.getOldprice().isEmpty()) {
            holder.offerPriceTextView.setTextColor(context.getResources().getColor(R.color.colorPriceDiscount));
            String oldPriceWithCurrency = formatOldPriceWithCurrency(offer);
            holder.offerOldPriceTextView.setVisibility(View.VISIBLE);
            holder.offerOldPriceTextView.setText(oldPriceWithCurrency);
            holder.offerOldPriceTextView.setPaintFlags(holder.offerOldPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.offerPriceTextView.setTextColor(context.getResources().getColor(R.color.colorPrice));
            holder.offerOldPriceTextView.setVisibility(View.GONE);
        }

        // Favorite state comes from the repository on each bind, so a toggle made on another
        // screen shows once the row is bound again.
        if (OfferRepository.getFavoriteByOfferId(offer.getOfferId()) == null) {
            //При загрузке проверяем, есть ли товар в избранном
            holder.addToFavoriteButton.setImageResource(R.drawable.ic_favorite_border_grey_500_24dp);
        } else {
            holder.addToFavoriteButton.setImageResource(R.drawable.ic_favorite_red_500_24dp);
        }
        holder.addToFavoriteButton.setBackgroundColor(Color.TRANSPARENT);
        holder.addToFavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record is looked up again at click time rather than reusing the bind-time
                // result, so repeated taps alternate between saving and deleting. A new favorite
                // stores the offer's current price with its id.
                IdFavorite idFavorite = OfferRepository.getFavoriteByOfferId(offer.getOfferId());
                if (idFavorite == null) {
                    //Если нет товара в избранном, то добавляем в избранное
                    IdFavorite favorite = new IdFavorite();
                    favorite.setOfferId(offer.getOfferId());
                    favorite.setFavPrice(offer.getPrice());
                    favorite.save();
                    holder.addToFavoriteButton.setImageResource(R.drawable.ic_favorite_red_500_24dp);
                    analiticManager.registerAddToFavoritesEvent(offer.getOfferId());
                    Toast.makeText(context, R.string.toast_favorite_added, Toast.LENGTH_SHORT).show();
                } else {
                    idFavorite.delete();
                    holder.addToFavoriteButton.setImageResource(R.drawable.ic_favorite_border_grey_500_24dp);
                    analiticManager.registerRemoveFromFavoritesEvent(offer.getOfferId());
                    Toast.makeText(context, R.string.toast_favorite_delete, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Some layouts have no cart button, so findViewById leaves it null; the in-cart or
        // not-in-cart styling is applied only on tablets.
        if (holder.addToCartButton != null) {
            if (Utils.isTablet(context)) {
                if (CartRepository.getOfferInCartById(offer.getOfferId()) == null) {
                    holder.addToCartButton.setBackgroundResource(R.drawable.bg_not_in_cart);
                    holder.addToCartButton.setImageResource(R.drawable.ic_add_shopping_cart_24dp);
                } else {
                    holder.addToCartButton.setBackgroundResource(R.drawable.bg_in_cart);
                    holder.addToCartButton.setImageResource(R.drawable.ic_shopping_cart_white_24dp);
                }
            }
            holder.addToCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An offer whose options JSON parses to a non-null option list needs a choice
                    // before it can go into the cart, so the tap is routed to the card click,
                    // which opens the detail fragment.
                    OfferOptions offerOptions = new Gson().fromJson(offer.getOptions(), OfferOptions.class);
                    if (offerOptions != null && offerOptions.getOptions() != null) {
                        holder.itemView.callOnClick();
                    } else {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        Gson gson = gsonBuilder.create();
                        // With no options, the cart key is the JSON of a SelectedParameters built
                        // from two nulls, and a lookup by offer id plus that JSON tells whether
                        // this exact item is already in the cart.
                        SelectedParameters selectedParameters = new SelectedParameters(null, null);
                        String jsonSelectedParameters = gson.toJson(selectedParameters);

                        IdCart cartCheck = OfferRepository.getCartOfferByOfferIdAndParams(offer.getOfferId(), jsonSelectedParameters);
                        if (cartCheck == null) {
                            // Quantity starts at the offer's minimum when that is positive: a
                            // minimum of 3 stores 3, while 0 or a negative value stores 1.
                            int offerCount = 1;
                            if (offer.getMinQuantity() > 0) {
                                offerCount = offer.getMinQuantity();
                            }

                            IdCart idCart = new IdCart();
                            idCart.setOfferId(offer.getOfferId());
                            idCart.setCartPrice(offer.getPrice());
                            // Cart price and base price start out equal.
                            idCart.setBaseCartPrice(offer.getPrice());
                            idCart.setCount(offerCount);
                            idCart.setParams(jsonSelectedParameters);
                            idCart.save();
                            if (Utils.isTablet(context)) {
                                holder.addToCartButton.setBackgroundResource(R.drawable.bg_in_cart);
                                holder.addToCartButton.setImageResource(R.drawable.ic_shopping_cart_white_24dp);
                            }

                            // After saving, the event is logged and the activity's toolbar and
                            // drawer cart counters refresh; context must be a MainActivity here.
                            analiticManager.registerAddToCartEvent(offer.getOfferId(), offerCount, offer.getPrice());
                            Toast.makeText(context, R.string.toast_cart_added, Toast.LENGTH_SHORT).show();
                            ((MainActivity) context).setToolbarCartIndicatorValue();
                            ((MainActivity) context).setDrawerCartIndicatorValue();
                        } else {
                            // An existing entry is left as it is; only a toast reports it.
                            Toast.makeText(context, R.string.toast_cart_exist, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

        // The badge shows only for a positive percentage; null, zero or negative hides it. The
        // container is absent from some layouts, hence the null checks.
        if (offer.getDiscountPercentage() == null || !(offer.getDiscountPercentage() > 0) || 0 > offer.getDiscountPercentage()) {
            if (holder.discountContainer != null) {
                holder.discountContainer.setVisibility(View.GONE);
            }
            holder.offerCardDiscountTextView.setVisibility(View.GONE);
        } else {
            // Math.round gives a whole number: 12.6 becomes -13% and 12.4 becomes -12%.
            String discountPercentage = "-" + Math.round(offer.getDiscountPercentage()) + "%";
            holder.offerCardDiscountTextView.setText(discountPercentage);
            holder.offerCardDiscountTextView.setVisibility(View.VISIBLE);
            if (holder.discountContainer != null) {
                holder.discountContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    public int getGridSpanCount() {
        return gridSpanCount;
    }

    public void setGridSpanCount(int gridSpanCount) {
        this.gridSpanCount = gridSpanCount;
    }

    /**
     * Looks up each view once per holder; views missing from the inflated layout stay null, and
     * the bind code checks for that only on the cart button and discount container.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        protected ImageView offerImageView;
        protected TextView offerTitleTextView;
        protected TextView offerCardSalesNoteTextView;
        protected TextView offerCardDiscountTextView;
        protected TextView offerPriceTextView;
        protected TextView offerOldPriceTextView;
        protected ImageButton addToFavoriteButton;
        protected ImageButton addToCartButton;
        protected RelativeLayout discountContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            offerImageView = itemView.findViewById(R.id.offerCardImage);
            offerTitleTextView = itemView.findViewById(R.id.offerCardTitle);
            offerCardSalesNoteTextView = itemView.findViewById(R.id.offerCardSalesNoteTextView);
            offerPriceTextView = itemView.findViewById(R.id.offerCardPrice);
            addToFavoriteButton = itemView.findViewById(R.id.offerCardFavoriteButton);
            discountContainer = itemView.findViewById(R.id.discount_container);
            offerCardDiscountTextView = itemView.findViewById(R.id.offerCardDiscountPercentageView);
            offerOldPriceTextView = itemView.findViewById(R.id.offerCardOldPrice);
            addToCartButton = itemView.findViewById(R.id.offerCardAddToCartButton);
        }
    }

    /**
     * A zero price returns an empty string, so no price is shown. USD puts a dollar sign first,
     * RUB and RUR append a space and the text Html.fromHtml makes of the entity, and any other
     * currency shows the bare number.
     */
    protected String formatPriceWithCurrency(Offer offer) {
        if (offer.getPrice() == 0) {
            return "";
        }
        if ("USD".equals(offer.getCurrencyId())) {
            return "$" + offer.getPrice();
        } else if ("RUB".equals(offer.getCurrencyId()) || "RUR".equals(offer.getCurrencyId())) {
            return offer.getPrice() + " " + Html.fromHtml(" &#x20bd");
        } else {
            return String.valueOf(offer.getPrice());
        }
    }

    protected String formatOldPriceWithCurrency(Offer offer) {
        // The old price is a string parsed with Double.valueOf, so a non-numeric value throws
        // NumberFormatException, and whole values gain a decimal part: 1200 with USD gives
        // $1200.0.
        double offerOldPrice = Double.valueOf(offer.getOldprice());

        if ("USD".equals(offer.getCurrencyId())) {
            return "$" + String.valueOf(offerOldPrice);
        } else if ("RUB".equals(offer.getCurrencyId()) || "RUR".equals(offer.getCurrencyId())) {
            return String.valueOf(offerOldPrice) + " " + Html.fromHtml(" &#x20bd");
        } else {
            return String.valueOf(offerOldPrice);
        }
    }

    /**
     * Swaps the list reference without notifying; the new list becomes the one that clearAll and
     * addAll change.
     */
    public void setOffers(List<Offer> offers) {
        this.offers = offers;
    }
}
