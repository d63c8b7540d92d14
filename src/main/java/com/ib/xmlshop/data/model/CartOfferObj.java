/*
 * Holds one cart line as a plain object with getters and setters, plus two helpers that build
 * display text. formatParameters turns the params JSON into text through Gson and
 * SelectedParameters, and getNameWithParams joins the name with the parameters field. The two are
 * not linked inside the class: the result of formatParameters reaches getNameWithParams only if a
 * caller stores it with setParameters.
 */
package com.ib.xmlshop.data.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import timber.log.Timber;

/**
 * A cart line joined with its offer, as read by the cart queries. Not stored itself; Gson sends
 * the list of them with an order. params is SelectedParameters as JSON, parameters its one-line
 * text form (see formatParameters).
 */
public class CartOfferObj {

    Long id;
    String offerId;
    String url;
    /**
     * price is a Double while oldprice is kept as a String.
     */
    Double price;
    String oldprice;
    /**
     * cartPrice and baseCartPrice are boxed, so each can be null when the query gives no value.
     */
    Double cartPrice;
    Double baseCartPrice;
    String currencyId;
    Long categoryId;
    String pictureUrl;
    String name;
    String description;
    String salesNotes;
    String size;
    /**
     * JSON source of the selected options; formatParameters reads it.
     */
    String params;
    /**
     * Display text shown by getNameWithParams; nothing in this class fills it from params.
     */
    String parameters;
    String priceOptions;
    /**
     * The three quantities are primitive ints, so a line built without them holds 0.
     */
    int count;
    int minQuantity;
    int stepQuantity;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getOldprice() {
        return oldprice;
    }

    public void setOldprice(String oldprice) {
        this.oldprice = oldprice;
    }

    public Double getCartPrice() {
        return cartPrice;
    }

    public void setCartPrice(Double cartPrice) {
        this.cartPrice = cartPrice;
    }

    public Double getBaseCartPrice() {
        return baseCartPrice;
    }

    public void setBaseCartPrice(Double baseCartPrice) {
        this.baseCartPrice = baseCartPrice;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSalesNotes() {
        return salesNotes;
    }

    public void setSalesNotes(String salesNotes) {
        this.salesNotes = salesNotes;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public String getPriceOptions() {
        return priceOptions;
    }

    public void setPriceOptions(String priceOptions) {
        this.priceOptions = priceOptions;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMinQuantity() {
        return minQuantity;
    }

    public void setMinQuantity(int minQuantity) {
        this.minQuantity = minQuantity;
    }

    public int getStepQuantity() {
        return stepQuantity;
    }

    public void setStepQuantity(int stepQuantity) {
        this.stepQuantity = stepQuantity;
    }

    /**
     * The selected options and additions on one line, e.g. "Цвет: красный, Размер: M"; "" when
     * params is empty or not valid JSON.
     */
    public String formatParameters() {
        // Null and "" both return "" without calling Gson.
        if (TextUtils.isEmpty(params)) return "";
        try {
            // A new Gson per call; Gson gives null for a string that holds only JSON null, which
            // is handled on the next line.
            SelectedParameters selected = new Gson().fromJson(params, SelectedParameters.class);
            return selected != null ? selected.toRequestOfferView() : "";
        } catch (RuntimeException e) {
            Timber.e(e);
            return "";
        }
    }

    /**
     * The name followed by the parameters in brackets, or the name alone when there are none.
     */
    public String getNameWithParams() {
        // For example, name "Tea" with parameters "Size: M" gives "Tea (Size: M)"; with null or ""
        // parameters it gives "Tea".
        return TextUtils.isEmpty(parameters) ? name : name + " (" + parameters + ")";
    }
}
