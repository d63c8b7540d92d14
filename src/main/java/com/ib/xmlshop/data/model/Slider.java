/*
 * Holds one slide as a database row: an id set by Slider$Adapter, plus read-only text fields for
 * image, type and link.
 */
package com.ib.xmlshop.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Slider extends BaseModel {

    Long id;

    String slideImg;

    String slideType;

    String slideLink;

    public Long getId() {
        return id;
    }

    public String getSlideImg() {
        return slideImg;
    }

    public String getSlideType() {
        return slideType;
    }

    public String getSlideLink() {
        return slideLink;
    }
}
