/*
 * Holds one payment method as a database row: an auto-assigned id plus three text fields. All
 * fields are package-private so Payment$Adapter can fill them, and only the text fields have
 * setters.
 */
package com.ib.xmlshop.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Payment extends BaseModel {

    Long id;

    String paymentName;

    String paymentOnline;

    String paymentFree;

    public Long getId() {
        return id;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public String getPaymentOnline() {
        return paymentOnline;
    }

    public void setPaymentOnline(String paymentOnline) {
        this.paymentOnline = paymentOnline;
    }

    public String getPaymentFree() {
        return paymentFree;
    }

    public void setPaymentFree(String paymentFree) {
        this.paymentFree = paymentFree;
    }

    /**
     * True only when paymentOnline is exactly "checked"; null or any other value, including a
     * different letter case, gives false.
     */
    public boolean isOnlinePayment() {
        return "checked".equals(paymentOnline);
    }

    @Override
    public String toString() {
        return "Payment{" +
                "id=" + id +
                ", paymentName='" + paymentName + '\'' +
                ", paymentOnline='" + paymentOnline + '\'' +
                ", paymentFree='" + paymentFree + '\'' +
                '}';
    }
}
