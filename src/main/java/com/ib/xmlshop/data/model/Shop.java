package com.ib.xmlshop.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The shop's own data, one row filled by the shop's SQL dump. delivery and info hold HTML.
 */
public class Shop extends BaseModel {

    Long id;

    String name;

    String url;

    String phone;

    String email;

    String delivery;

    String info;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getDelivery() {
        return delivery;
    }

    public String getInfo() {
        return info;
    }
}
