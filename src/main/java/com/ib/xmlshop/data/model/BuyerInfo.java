/*
 * Holds the buyer's contact details as one row of the BuyerInfo table, mapped by
 * BuyerInfo$Adapter.
 */
package com.ib.xmlshop.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The buyer's data from the last order, used to pre-fill the order form. Saving with the stored
 * id updates that row instead of adding one.
 */
public class BuyerInfo extends BaseModel {

    /**
     * Null until the first insert; the adapter then sets it to the row id, and a positive id makes
     * exists report the row as stored.
     */
    Long id;

    /**
     * The fields are package-private so BuyerInfo$Adapter, in the same package, reads and writes
     * them directly.
     */
    String firstName;

    String secondName;

    String lastName;

    String phone;

    String email;

    String address;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
