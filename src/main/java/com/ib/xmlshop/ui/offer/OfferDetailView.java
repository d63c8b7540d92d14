/*
 * Callback surface that the presenter drives to render the offer screen. Most sections come as
 * show/hide pairs, and the presenter picks one depending on whether data is present.
 * showBtnAddToCart and showInCartContainer are toggled as opposites to swap the add button with
 * the count controls. performOptionClick receives a position in the list passed to showOptions,
 * and startActivityIntent hands dial and share intents to the host.
 */
package com.ib.xmlshop.ui.offer;

import android.content.Intent;
import android.support.annotation.StringRes;

import com.ib.xmlshop.data.model.Article;
import com.ib.xmlshop.data.model.News;
import com.ib.xmlshop.data.model.Offer;
import com.ib.xmlshop.data.model.OfferOption;
import com.ib.xmlshop.data.model.OptionVariant;

import java.util.List;

public interface OfferDetailView {
    void showOfferImages(List<String> imageUrlList);

    void showOfferIsFavorite(boolean isFavorite);

    void showOfferName(String name);

    void hideOfferName();

    /**
     * Receives text already formatted with its currency; it is empty for a zero price.
     */
    void showOfferPrice(String price);

    void showOfferPriceWithDiscount(String price, String oldPrice);

    void showOfferSaleNotes(String saleNotes);

    void hideOfferSaleNotes();

    void showOfferMinQuantity(int quantity);

    void hideOfferMinQuantity();

    void showOfferDescriptionFromHtml(String descriptionHtml);

    void hideOfferDescription();

    void startActivityIntent(Intent intent);

    void showShortToast(String message);

    void showShortToast(@StringRes int stringId);

    void showBtnAddToCart(boolean show);

    void showInCartContainer(boolean show);

    void hideAddToCartButton();

    void hideCountCartInfo();

    void showCountInCart(int count);

    void changeCartIndicatorValue();

    void showRecommendedOffers(List<Offer> offers);

    void showError();

    void hideAdditionalOptions();

    void showAdditionalOptions(List<OptionVariant> additionalOptions);

    void showNews(List<News> news);

    void hideNews();

    void showToolbarTitle(String name);

    void performOptionClick(int index);

    void hideOptions();

    void showOptions(List<OfferOption> options);

    void showArticles(List<Article> articles);

    void hideArticles();

    void showPriceOptions(String priceOptionsHtml);

    void hidePriceOptions();

    void hideRecomendedOffers();
}
