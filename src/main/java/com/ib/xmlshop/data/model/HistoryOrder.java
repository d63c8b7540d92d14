/*
 * Holds one sent order as a DBFlow model: BaseModel supplies storage, and the fields are plain
 * values reached through getters and setters. The one exception is id, which has no accessor here
 * and is set outside this class. Callers fill every field with the setters before saving, and read
 * them back with the getters when they show the history.
 */
package com.ib.xmlshop.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * A sent order kept for the history screen. totalAmount is the goods only; deliveryPrice stays 0
 * when no delivery price was computed. productListJson holds the list of HistoryProduct as JSON.
 */
public class HistoryOrder extends BaseModel {

    /**
     * A boxed Long, so it stays null until a value is assigned; there is no getter or setter for
     * it in this class.
     */
    Long id;

    String orderNumber;

    /**
     * Kept as a java.util.Date object; this class does not format or convert it.
     */
    Date orderDate;

    /**
     * A primitive double, so it is never null and starts at 0 until the setter is called.
     */
    double totalAmount;

    /**
     * Also primitive, which is how an order without a delivery price reads as 0 rather than null.
     */
    double deliveryPrice;

    String deliveryAddress;

    String orderEmail;

    String orderPhone;

    /**
     * Stored and returned as raw text; this class neither parses nor checks the JSON.
     */
    String productListJson;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Date orderDate) {
        this.orderDate = orderDate;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(double deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getOrderEmail() {
        return orderEmail;
    }

    public void setOrderEmail(String orderEmail) {
        this.orderEmail = orderEmail;
    }

    public String getOrderPhone() {
        return orderPhone;
    }

    public void setOrderPhone(String orderPhone) {
        this.orderPhone = orderPhone;
    }

    public String getProductListJson() {
        return productListJson;
    }

    public void setProductListJson(String productListJson) {
        this.productListJson = productListJson;
    }
}
