/*
 * Model for one analytic event. The three-argument constructor builds an unsaved event with a null
 * id, and the no-arg one lets the adapter create instances.
 */
package com.ib.xmlshop.data.model;

import com.ib.xmlshop.analitics.EventType;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class Event extends BaseModel {

    Long id;

    EventType type;

    long datetime;

    String data;

    public Event() {
    }

    public Event(EventType type, long datetime, String data) {
        this.type = type;
        this.datetime = datetime;
        this.data = data;
    }
}
