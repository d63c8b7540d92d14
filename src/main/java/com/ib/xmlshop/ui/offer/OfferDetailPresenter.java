/*
 * Builds the offer detail screen for one offer id and handles its cart, favorite, call and share
 * actions. onCreate loads the offer from OfferRepository and pushes each section to the attached
 * OfferDetailView, hiding sections whose data is empty or fails to parse. It also records the
 * offer as viewed once. Option and addition choices from the view are kept in selectedOptionsMap,
 * selectedAdditional and price, and their Gson serialization is the key used to find the matching
 * cart row, so each distinct combination is its own cart entry. The view must be attached before
 * onCreate, and all handlers except onCallClick use the offer that onCreate loaded.
 */
package com.ib.xmlshop.ui.offer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ib.xmlshop.R;
import com.ib.xmlshop.analitics.AnaliticManager;
import com.ib.xmlshop.data.CategoriesRepository;
import com.ib.xmlshop.data.CommonDataRepository;
import com.ib.xmlshop.data.NewsRepository;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.Article;
import com.ib.xmlshop.data.model.Category;
import com.ib.xmlshop.data.model.IdCart;
import com.ib.xmlshop.data.model.IdFavorite;
import com.ib.xmlshop.data.model.IdViewed;
import com.ib.xmlshop.data.model.News;
import com.ib.xmlshop.data.model.Offer;
import com.ib.xmlshop.data.model.OfferOptions;
import com.ib.xmlshop.data.model.OptionVariant;
import com.ib.xmlshop.data.model.PriceOptions;
import com.ib.xmlshop.data.model.SelectedParameters;
import com.ib.xmlshop.data.model.Shop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

class OfferDetailPresenter {

    private String offerId;
    private OfferDetailView view;
    private AnaliticManager analiticManager = new AnaliticManager();
    private Offer offer;
    /**
     * Additions chosen in the view, in order; they are applied one after another to the price and
     * serialized in this order into the cart key.
     */
    List<OptionVariant> selectedAdditional = new ArrayList<>();
    /**
     * Option name mapped to the chosen value; checkParamsBeforeAddToCart compares these keys with
     * the offer's option names.
     */
    Map<String, String> selectedOptionsMap = new HashMap<>();
    /**
     * Variant price text from the last option selection; null or empty means the offer's own price
     * is used, otherwise getVariantPrice parses it with Double.valueOf, so it must be numeric
     * text.
     */
    String price = null;


    OfferDetailPresenter(String offerId) {
        this.offerId = offerId;
    }

    void attachView(OfferDetailView view) {
        this.view = view;
    }


    void detachView() {
        this.view = null;
    }

    boolean isViewAttached() {
        return view != null;
    }


    /**
     * Fills every section in sequence; if the id is not found the view shows an error and nothing
     * else is filled, leaving offer null.
     */
    void onCreate(@Nullable Bundle savedInstanceState) {
        offer = OfferRepository.getOfferById(offerId);
        if (offer == null) {
            view.showError();
            return;
        }
        showToolbarTitle();
        showOfferImages();
        showOfferName();
        showOfferPrice();
        showOfferIsFavorite();
        showOfferSaleNotes();
        showOfferMinQuantity();
        showOfferDescription();
        showOfferNews();
        showOfferArticles();
        showAdditionalOptions();
        showOptions();
        showPriceOptions();
        showRecommendedOffers();
        // Inserts a viewed record only when none exists, so revisiting an offer adds no duplicate.
        if (OfferRepository.getViewedByOfferId(offerId) == null) {
            IdViewed idViewed = new IdViewed();
            idViewed.setOfferId(offerId);
            idViewed.save();
        }
        // Runs with the empty initial selection, so it finds the cart row that was saved without
        // options or additions.
        checkOfferInCart();

        analiticManager.registerViewOfferEvent(offerId);
    }


    private void showToolbarTitle() {
        Category category = CategoriesRepository.getCategoryById(offer.getCategoryId());
        if (category != null) {
            view.showToolbarTitle(category.getName());
        }
    }

    /**
     * Show offer images.
     */
    private void showOfferImages() {
        // Images come as one semicolon-separated string, e.g. "a.jpg;b.jpg" gives two entries; an
        // empty string calls neither show nor hide.
        if (TextUtils.isEmpty(offer.getImages())) return;
        List<String> imageList = Arrays.asList(offer.getImages().split(";"));
        //Show offer images
        view.showOfferImages(imageList);
    }

    /**
     * Show or hide offer name.
     */
    private void showOfferName() {
        if (!TextUtils.isEmpty(offer.getName())) {
            view.showOfferName(offer.getName());
        } else {
            view.hideOfferName();
        }
    }

    /**
     * Show price.
     */
    private void showOfferPrice() {
        // A null price leaves the price area untouched; a non-empty old price switches to the
        // discounted display, with both values formatted in the same currency.
        if (offer.getPrice() != null) {
            if (TextUtils.isEmpty(offer.getOldprice())) {
                String price = formatPriceWithCurrency(String.valueOf(offer.getPrice()), offer.getCurrencyId());
                view.showOfferPrice(price);
            } else {
                String price = formatPriceWithCurrency(String.valueOf(offer.getPrice()), offer.getCurrencyId());
                String oldPrice = formatPriceWithCurrency(offer.getOldprice(), offer.getCurrencyId());
                view.showOfferPriceWithDiscount(price, oldPrice);
            }
        }

    }

    /**
     * Check in offer isFavorite
     */
    private void showOfferIsFavorite() {
        if (OfferRepository.getFavoriteByOfferId(offer.getOfferId()) == null) {
            view.showOfferIsFavorite(false);
        } else {
            view.showOfferIsFavorite(true);
        }
    }

    /**
     * Show or hide offer sales notes.
     */
    private void showOfferSaleNotes() {
        if (!TextUtils.isEmpty(offer.getSalesNotes())) {
            view.showOfferSaleNotes(offer.getSalesNotes());
        } else {
            view.hideOfferSaleNotes();
        }
    }

    /**
     * Show minimum quantity of goods to buy.
     */
    private void showOfferMinQuantity() {
        if (offer.getMinQuantity() > 0) {
            view.showOfferMinQuantity(offer.getMinQuantity());
        } else {
            view.hideOfferMinQuantity();
        }
    }

    /**
     * Show offer description html data.
     */
    private void showOfferDescription() {
        // Cleans the raw description before HTML rendering: non-breaking-space entities become
        // spaces, runs of dashes or underscores are dropped, any run of three or more newlines or
        // spaces collapses to a blank line, and newlines become <br /> tags. For example
        // "Size\n\n\nM" turns into "Size<br /><br />M".
        String description = offer.getDescription();
        // Show description if it is not empty
        if (!TextUtils.isEmpty(description)) {

            // Clearing html description string
            description = description
                    .replaceAll("&nbsp;|&amp;nbsp", " ")
                    .replaceAll("-+|_+", "")
                    .replaceAll("[\n ]{3,}", "\n\n")
                    .replaceAll("[\n]", "<br />");

            // Strips leading break tags one at a time; 6 is the length of "<br />".
            while (description.startsWith("<br />")) {
                description = description.substring(6);
            }

            // Because the string ends with the tag, lastIndexOf finds that final tag, so each pass
            // removes exactly one trailing break.
            while (description.endsWith("<br />")) {
                description = description.substring(0, description.lastIndexOf("<br />"));
            }

            // Escaped angle brackets are decoded only after the break handling, so markup stored
            // escaped in the data is rendered as real tags.
            description = description
                    .replaceAll("&lt;", "<")
                    .replaceAll("&gt;", ">");
            Timber.v("descr: %s", description);
            // Show description on view
            view.showOfferDescriptionFromHtml(description);
        } else {
            // Hide description if is is empty
            view.hideOfferDescription();
        }
    }

    private void showOfferNews() {
        // News are looked up by both offer and category id; a null or empty result hides the
        // block.
        List<News> newsList = NewsRepository.getNewsForOffer(offer.getOfferId(), offer.getCategoryId());
        if (newsList == null || newsList.isEmpty()) view.hideNews();
        else {
            view.showNews(newsList);
        }
    }

    private void showOfferArticles() {
        List<Article> articleList = NewsRepository.getArticlesForOffer(offer.getOfferId(), offer.getCategoryId());
        if (articleList == null || articleList.isEmpty()) view.hideArticles();
        else {
            view.showArticles(articleList);
        }
    }


    /**
     * One options JSON holds both the additions and the selectable options; a parse error is
     * logged and treated like no additions, which hides the block.
     */
    private void showAdditionalOptions() {
        Gson gson = new Gson();
        OfferOptions offerOptions = null;
        try {
            offerOptions = gson.fromJson(offer.getOptions(), OfferOptions.class);
        } catch (JsonSyntaxException e) {
            Timber.e(e);
        }
        if (offerOptions == null || offerOptions.getAdditions() == null || offerOptions.getAdditions().isEmpty()) {
            view.hideAdditionalOptions();
        } else {
            view.showAdditionalOptions(offerOptions.getAdditions());
        }
    }

    /**
     * Parses the same JSON again for its option list; an option's position in this list is the
     * index performOptionClick later receives.
     */
    private void showOptions() {
        Gson gson = new Gson();
        OfferOptions offerOptions = null;
        try {
            offerOptions = gson.fromJson(offer.getOptions(), OfferOptions.class);
        } catch (JsonSyntaxException e) {
            Timber.e(e);
        }
        if (offerOptions == null || offerOptions.getOptions() == null || offerOptions.getOptions().isEmpty()) {
            view.hideOptions();
        } else {
            view.showOptions(offerOptions.getOptions());
        }
    }

    /**
     * Quantity price tiers are rendered as HTML against the offer's base price; malformed JSON
     * hides the block instead of failing the screen.
     */
    private void showPriceOptions() {
        PriceOptions priceOptions = null;
        try {
            Gson gson = new Gson();
            priceOptions = gson.fromJson(offer.getPriceOptions(), PriceOptions.class);
            if (priceOptions == null || priceOptions.getPriceOption().isEmpty()) {
                view.hidePriceOptions();
            } else {
                view.showPriceOptions(priceOptions.toInfoStringHtml(offer.getPrice()));
            }
        } catch (JsonSyntaxException e) {
            Timber.e(e);
            view.hidePriceOptions();
        }
    }

    private void showRecommendedOffers() {
        List<Offer> recommendedOffers = new ArrayList<>();
        // With no explicit recommendation list, picks price neighbours from similar offers;
        // otherwise resolves the listed ids.
        if (offer.getRec() == null || offer.getRec().isEmpty()) {

            List<Offer> allOffersFrom = OfferRepository.getOffersByVendorAndCategorySortPriceAsc(offer.getVendor(), offer.getCategoryId());
            // A list with fewer than two entries is widened: first vendor and category, then
            // vendor only, then category only.
            if (allOffersFrom == null || allOffersFrom.isEmpty() || allOffersFrom.size() == 1) {
                allOffersFrom = OfferRepository.getOffersByVendorSortPriceAsc(offer.getVendor());
            }
            if (allOffersFrom == null || allOffersFrom.isEmpty() || allOffersFrom.size() == 1) {
                allOffersFrom = OfferRepository.getOffersByCategorySortPriceAsc(offer.getCategoryId());
            }
            // Finds the last position of the current offer in the price-sorted list; it is then
            // removed so only other offers remain.
            int currentOfferIndex = -1;
            for (int i = 0; i < allOffersFrom.size(); i++) {
                if (allOffersFrom.get(i).getOfferId().equals(offer.getOfferId())) {
                    currentOfferIndex = i;
                }
            }
            allOffersFrom.remove(currentOfferIndex);
            // Five or fewer other offers are all shown; otherwise four neighbours are taken around
            // the removed position.
            if (allOffersFrom.size() <= 5) {
                recommendedOffers = allOffersFrom;
            } else {
                // Take neighbours of the current offer in the price-sorted list
                if (currentOfferIndex == 0) {
                    // At the cheapest end the next four offers are taken, e.g. the originals at 1
                    // to 4.
                    recommendedOffers.addAll(allOffersFrom.subList(currentOfferIndex, currentOfferIndex + 4));
                } else if (currentOfferIndex == 1) {
                    recommendedOffers.addAll(allOffersFrom.subList(currentOfferIndex - 1, currentOfferIndex + 3));
                } else if (currentOfferIndex == allOffersFrom.size()) {
                    // Equal to the size means the current offer was last before removal, so the
                    // four just below it are taken; for 10 offers with the current one at 9 this
                    // gives the originals at 5 to 8.
                    recommendedOffers.addAll(allOffersFrom.subList(currentOfferIndex - 4, currentOfferIndex));
                } else if (currentOfferIndex == allOffersFrom.size() - 1) {
                    // For 10 offers with the current one at 8, removal leaves 9 and subList(5, 9)
                    // yields the originals at 5, 6, 7 and 9.
                    recommendedOffers.addAll(allOffersFrom.subList(currentOfferIndex - 3, currentOfferIndex + 1));
                } else {
                    // For 10 offers with the current one at 5, removal leaves 9 and subList(3, 7)
                    // yields the originals at 3, 4, 6 and 7: two cheaper and two dearer.
                    recommendedOffers.addAll(allOffersFrom.subList(currentOfferIndex - 2, currentOfferIndex + 2));
                }
            }
        } else {
            // Ids are comma-separated and trimmed; unknown ids and the offer itself are skipped,
            // and the listed order is kept.
            String[] recommendedIds = offer.getRec().split("[,]");
            if (recommendedIds != null && recommendedIds.length > 0) {
                for (String id : recommendedIds) {
                    try {
                        Offer recommendedOffer = OfferRepository.getOfferById(id.trim());
                        if (recommendedOffer != null && !offer.getOfferId().equals(recommendedOffer.getOfferId())) {
                            recommendedOffers.add(recommendedOffer);
                        }
                    } catch (NumberFormatException e) {
                        Timber.e(e);
                    }
                }
            }
        }

        if (recommendedOffers.isEmpty()) {
            view.hideRecomendedOffers();
        } else {
            view.showRecommendedOffers(recommendedOffers);
        }
    }


    /**
     * Check if offer in cart and show button's and textview's.
     */
    void checkOfferInCart() {
        // Serializes the option map and additions the same way as the cart handlers, so the lookup
        // matches only a row saved with exactly this selection.
        String selectedOptions = new GsonBuilder().create().toJson(new SelectedParameters(selectedOptionsMap, selectedAdditional));
        IdCart idCart = OfferRepository
                .getCartOfferByOfferIdAndParams(offer.getOfferId(), selectedOptions);
        if (idCart == null) {
            view.showInCartContainer(false);
            view.showBtnAddToCart(true);
        } else {
            view.showBtnAddToCart(false);
            view.showInCartContainer(true);
            view.showCountInCart(idCart.getCount());
        }
    }


    /**
     * Records the call event, then opens the dialer with the shop phone via ACTION_DIAL; with no
     * shop or no phone nothing opens.
     */
    void onCallClick() {
        analiticManager.registerCall(offerId);
        Shop shop = CommonDataRepository.getShopFromDataBase();
        if (shop == null || TextUtils.isEmpty(shop.getPhone())) return;
        Intent callIntent = new Intent();
        callIntent.setAction(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + CommonDataRepository.getShopFromDataBase().getPhone()));
        view.startActivityIntent(callIntent);
    }


    void onAddToFavoriteClick() {
        // Toggles the favorite: a missing record is created with the current price as favPrice, an
        // existing one is deleted, and the icon and toast follow.
        IdFavorite favoriteInDb = OfferRepository.getFavoriteByOfferId(offer.getOfferId());
        if (favoriteInDb == null) {
            IdFavorite idFavorite = new IdFavorite();
            idFavorite.setOfferId(offer.getOfferId());
            idFavorite.setFavPrice(offer.getPrice());
            idFavorite.save();
            analiticManager.registerAddToFavoritesEvent(offer.getOfferId());
            view.showOfferIsFavorite(true);
            view.showShortToast(R.string.toast_favorite_added);
        } else {
            favoriteInDb.delete();
            analiticManager.registerRemoveFromFavoritesEvent(offer.getOfferId());
            view.showOfferIsFavorite(false);
            view.showShortToast(R.string.toast_favorite_delete);
        }
    }


    void onAddToCartClick() {
        // Stops when a required option is unselected; checkParamsBeforeAddToCart has already
        // opened that option in the view.
        if (!checkParamsBeforeAddToCart(selectedOptionsMap)) return;
        String paramsJson = new GsonBuilder().create().toJson(new SelectedParameters(selectedOptionsMap, selectedAdditional));
        IdCart inCartDb = OfferRepository.getCartOfferByOfferIdAndParams(offer.getOfferId(), paramsJson);

        // An existing row for the same selection is not incremented here; the user only gets a
        // toast.
        if (inCartDb == null) {
            IdCart idCart = new IdCart();
            idCart.setOfferId(offer.getOfferId());
            // New rows start at the minimum quantity, or at 1 when none is set.
            int count = 1;
            if (offer.getMinQuantity() > 0) {
                count = offer.getMinQuantity();
            }
            // basePrice is the unit price after variant and additions, and cartPrice applies the
            // quantity tiers to it; e.g. variant "120" with no additions gives basePrice 120.0 and
            // cartPrice from PriceOptions.calculatePrice(120.0, count).
            Double basePrice = calculatePriceForAdditionalOption(getVariantPrice(offer.getPrice()));
            double price = calculatePriceForCount(basePrice, count);
            idCart.setBaseCartPrice(basePrice);
            idCart.setCartPrice(price);
            idCart.setCount(count);
            idCart.setParams(paramsJson);
            idCart.save();
            analiticManager.registerAddToCartEvent(offer.getOfferId(), count, offer.getPrice());
            view.showShortToast(R.string.toast_cart_added);
            view.changeCartIndicatorValue();
            view.showBtnAddToCart(false);
            view.showCountInCart(count);
            view.showInCartContainer(true);
        } else {
            view.showShortToast(R.string.toast_cart_exist);
        }
    }

    void onPlusCountClick() {
        SelectedParameters parameters = new SelectedParameters(selectedOptionsMap, selectedAdditional);
        String paramsJson = new GsonBuilder().create().toJson(parameters);
        IdCart inCartDb = OfferRepository.getCartOfferByOfferIdAndParams(offer.getOfferId(), paramsJson);
        // No row means the selection changed or the row was deleted, so the view falls back to the
        // add button.
        if (inCartDb == null) {
            view.showBtnAddToCart(true);
            view.showInCartContainer(false);
            return;
        }
        // The count grows by the step quantity, 1 when none is set, and the price is recomputed
        // from the current selection rather than from the stored base price.
        int stepQuantity = offer.getStepQuantity() > 0 ? offer.getStepQuantity() : 1;
        int count = inCartDb.getCount() + stepQuantity;
        // As on adding: variant price, then additions, then the count tier.
        Double priceForAdditional = calculatePriceForCount(calculatePriceForAdditionalOption(getVariantPrice(offer.getPrice())), count);
        inCartDb.setCartPrice(priceForAdditional);
        inCartDb.setCount(count);
        inCartDb.save();
        // The analytics event gets the new total count and total price, not the increment.
        analiticManager.registerAddToCartEvent(offer.getOfferId(), count, priceForAdditional);
        view.showCountInCart(count);
    }

    void onMinusCountClick() {
        Timber.v("onMinusCountClick");
        SelectedParameters parameters = new SelectedParameters(selectedOptionsMap, selectedAdditional);
        String paramsJson = new GsonBuilder().create().toJson(parameters);
        IdCart inCartDb = OfferRepository.getCartOfferByOfferIdAndParams(offer.getOfferId(), paramsJson);
        if (inCartDb == null) {
            view.showBtnAddToCart(true);
            view.showInCartContainer(false);
            return;
        }

        // A decrease is allowed only if the count stays at or above the minimum; otherwise the row
        // is removed. With minimum 2 and step 2, 4 becomes 2 and 2 removes the item; with the
        // defaults 1 and 1, 2 becomes 1 and 1 removes it.
        int minQuantity = offer.getMinQuantity() > 0 ? offer.getMinQuantity() : 1;
        int stepQuantity = offer.getStepQuantity() > 0 ? offer.getStepQuantity() : 1;
        int currentCount = inCartDb.getCount();

        if (currentCount >= minQuantity + stepQuantity) {
            int count = currentCount - stepQuantity;
            Double priceForAdditional = calculatePriceForCount(calculatePriceForAdditionalOption(getVariantPrice(offer.getPrice())), count);
            inCartDb.setCartPrice(priceForAdditional);
            inCartDb.setCount(count);
            inCartDb.save();
            analiticManager.registerAddToCartEvent(offer.getOfferId(), count, priceForAdditional);
            view.showCountInCart(count);
        } else {
            inCartDb.delete();
            analiticManager.registerRemoveFromCartEvent(offer.getOfferId());
            view.showBtnAddToCart(true);
            view.showInCartContainer(false);
            // The cart indicator is refreshed on adding and removing a row, not on count changes.
            view.changeCartIndicatorValue();
        }
    }

    void onShareClick(String title) {
        analiticManager.registerShare(offerId);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Shares the offer's toStringForShare text as plain text through a chooser titled with the
        // given title.
        sendIntent.putExtra(Intent.EXTRA_TEXT, offer.toStringForShare());
        view.startActivityIntent(Intent.createChooser(sendIntent, title));
    }


    /**
     * Replaces the whole option selection and variant price, then refreshes the cart controls for
     * the new combination.
     */
    void onOptionSelect(Map<String, String> optionsMap, String price) {
        this.selectedOptionsMap.clear();
        this.selectedOptionsMap.putAll(optionsMap);
        this.price = price;
        checkOfferInCart();
    }

    /**
     * Replaces the additions the same way and refreshes the cart controls, since the cart key
     * includes them.
     */
    void onAdditionSelected(List<OptionVariant> additions) {
        this.selectedAdditional.clear();
        selectedAdditional.addAll(additions);
        checkOfferInCart();
    }

    private String formatPriceWithCurrency(String price, String currency) {
        // String.valueOf(0.0) is "0.0", so a zero price formats as empty text. USD puts "$" in
        // front, e.g. 199.0 gives "$199.0"; RUB and RUR append a space and a sign built with
        // Html.fromHtml; any other currency returns the bare number.
        if ("0.0".equals(price)) return "";
        if ("USD".equals(currency)) {
            price = "$" + price;
        } else if ("RUB".equals(currency) || "RUR".equals(currency)) {
            price = price + " " + Html.fromHtml(" &#x20bd");
        }
        return price;
    }

    /**
     * Returns false and opens the first unselected option if not all options are chosen.
     */
    private boolean checkParamsBeforeAddToCart(Map<String, String> optionsMap) {
        Gson gson = new Gson();
        OfferOptions offerOptions = null;
        try {
            offerOptions = gson.fromJson(offer.getOptions(), OfferOptions.class);
        } catch (JsonSyntaxException e) {
            Timber.e(e);
        }
        // Offers without parseable options need no selection.
        if (offerOptions == null || offerOptions.getOptions() == null) {
            return true;
        }
        // Equal counts pass without comparing names; otherwise the first option whose name is
        // missing from the map is opened in the view and adding stops. If every name is present,
        // e.g. the map holds extra keys, adding proceeds.
        if (offerOptions.getOptions().size() == optionsMap.size()) return true;
        for (int i = 0; i < offerOptions.getOptions().size(); i++) {
            if (!optionsMap.containsKey(offerOptions.getOptions().get(i).getName())) {
                view.performOptionClick(i);
                return false;
            }
        }
        return true;

    }

    /**
     * The selected variant price replaces the given offer price whenever one has been set.
     */
    private double getVariantPrice(double price) {
        if (this.price == null || this.price.isEmpty()) {
            return price;
        } else {
            return Double.valueOf(this.price);
        }
    }

    /**
     * Each selected addition receives the result of the previous one through
     * calculateSumWithOption, so the order of the list matters; with no additions the price is
     * returned unchanged.
     */
    private double calculatePriceForAdditionalOption(double price) {
        if (selectedAdditional != null) {
            double priceForAdd = price;
            for (OptionVariant optionVariant : selectedAdditional) {
                priceForAdd = optionVariant.calculateSumWithOption(priceForAdd);
            }
            return priceForAdd;
        }
        return price;
    }

    /**
     * Applies the quantity tiers from the offer's price options JSON; malformed or null JSON
     * returns the given price unchanged.
     */
    private double calculatePriceForCount(Double price, int count) {
        PriceOptions priceOptions;
        try {
            Gson gson = new Gson();
            priceOptions = gson.fromJson(offer.getPriceOptions(), PriceOptions.class);
        } catch (JsonSyntaxException e) {
            Timber.e(e);
            return price;
        }
        if (priceOptions == null) return price;

        return priceOptions.calculatePrice(price, count);
    }
}
