package com.ib.xmlshop.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A catalogue offer, stored in the Offer table. Rows are filled by the shop's SQL dump; offerId
 * is the shop's own id and is what every link table refers to. Two offers are equal when their
 * offerId is, so lists loaded by different queries can be merged with removeAll.
 */
public class Offer extends BaseModel {

    Long id;

    String offerId;

    String url;

    Double price;

    String oldprice;

    String currencyId;

    Long categoryId;

    String pictureUrl;

    /**
     * All image addresses, separated by ';'.
     */
    String images;

    String name;

    String vendor;

    String description;

    String salesNotes;

    boolean available;

    Integer sorting;

    Double discountPercentage;

    int minQuantity;

    int stepQuantity;

    /**
     * OfferOptions as JSON.
     */
    String options;

    /**
     * PriceOptions as JSON.
     */
    String priceOptions;

    /**
     * Recommended offer ids, separated by ','.
     */
    String rec;

    String size;

    public void setId(Long id) {
        this.id = id;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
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

    public String getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVendor() {
        return vendor;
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

    public Double getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(Double discountPercentage) {
        this.discountPercentage = discountPercentage;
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

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getPriceOptions() {
        return priceOptions;
    }

    public String getRec() {
        return rec;
    }

    /**
     * Text for the share intent: name, price with currency, and the offer's page when known.
     */
    public String toStringForShare() {
        StringBuilder sb = new StringBuilder(name != null ? name : "");
        if (price != null) sb.append("\n").append(price).append(currencyId != null ? " " + currencyId : "");
        if (url != null) sb.append("\n").append(url);
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Offer)) return false;
        Offer other = (Offer) o;
        return offerId != null ? offerId.equals(other.offerId) : other.offerId == null;
    }

    @Override
    public int hashCode() {
        return offerId != null ? offerId.hashCode() : 0;
    }
}
