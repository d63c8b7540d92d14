/*
 * Static access to the stored delivery variants: one call empties the Delivery table, and the
 * other returns all its rows in the order the database yields them.
 */
package com.ib.xmlshop.data;

import com.ib.xmlshop.data.model.Delivery;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

public class DeliveryRepository {
    public static void truncateDelivery(){
        Delete.table(Delivery.class);
    }

    public static List<Delivery> getAllDeliveryVariants(){
        List<Delivery> list = new Select()
                .from(Delivery.class)
                .queryList();
        return list;
    }
}
