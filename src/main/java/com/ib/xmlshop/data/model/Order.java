/*
 * Collects one checkout's data. The caller sets each field through its setter, and with no getters
 * the object is only read when it is turned into JSON. Each field name becomes a key there, so
 * renaming a field changes what the server receives.
 */
package com.ib.xmlshop.data.model;

import java.util.List;

/**
 * The order as posted to the shop's server; Gson turns the fields into the JSON body.
 */
public class Order {

    /**
     * Set by the caller; nothing here generates or checks it.
     */
    String orderNumber;
    String adminEmail;
    String shopName;
    String shopPhone;
    String delivery;
    /**
     * Kept as text, so the amount goes out in whatever format the caller gave it.
     */
    String deliveryPrice;
    String deliveryDate;
    String deliveryMetro;
    String payment;
    String firstName;
    String secondName;
    String lastName;
    String phone;
    String email;
    String address;
    String nearestMetro;
    String comment;
    /**
     * A primitive, so it is false unless set and cannot be absent in the way an unset String field
     * can be null.
     */
    boolean subscribeMailDelivery;
    List<CartOfferObj> offerList;

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setAdminEmail(String adminEmail) {
        this.adminEmail = adminEmail;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public void setDeliveryPrice(String deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryMetro(String deliveryMetro) {
        this.deliveryMetro = deliveryMetro;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNearestMetro(String nearestMetro) {
        this.nearestMetro = nearestMetro;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSubscribeMailDelivery(boolean subscribeMailDelivery) {
        this.subscribeMailDelivery = subscribeMailDelivery;
    }

    /**
     * Keeps the given list itself, not a copy, so items added or removed later still appear in the
     * posted order.
     */
    public void setOfferList(List<CartOfferObj> offerList) {
        this.offerList = offerList;
    }
}
