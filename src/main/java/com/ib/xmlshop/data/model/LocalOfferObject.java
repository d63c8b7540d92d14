/*
 * Holds one offer together with its viewed, favourite and in-cart flags. It has setters only and
 * no storage mapping of its own, so its fields are filled one by one.
 */
package com.ib.xmlshop.data.model;

/**
 * An offer together with its local flags (viewed, favourite, in cart), as read from one cursor row
 * by ProductsRepository.
 */
public class LocalOfferObject {

    String offerId;
    String url;
    /**
     * A primitive double, unlike oldprice, which is kept as a String, so a missing price cannot be
     * told apart from 0 here.
     */
    double price;
    String oldprice;
    String currencyId;
    /**
     * A primitive long, so it is 0 until the setter is called.
     */
    long categoryId;
    String pictureUrl;
    String name;
    String description;
    String salesNotes;
    /**
     * Defaults to 0 when the setter is never called.
     */
    int minQuantity;
    /**
     * The three flags default to false, so an object that is never given them reads as not viewed,
     * not a favourite and not in the cart.
     */
    boolean viewed;
    boolean favorite;
    boolean inCart;

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setOldprice(String oldprice) {
        this.oldprice = oldprice;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSalesNotes(String salesNotes) {
        this.salesNotes = salesNotes;
    }

    public void setMinQuantity(int minQuantity) {
        this.minQuantity = minQuantity;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setInCart(boolean inCart) {
        this.inCart = inCart;
    }
}
