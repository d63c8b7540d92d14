/*
 * Static reads and table wipes for data kept outside the catalogue: shop details, buyer info, past
 * orders and slider entries, each read or emptied with one DBFlow call.
 */
package com.ib.xmlshop.data;

import com.ib.xmlshop.data.model.BuyerInfo;
import com.ib.xmlshop.data.model.HistoryOrder;
import com.ib.xmlshop.data.model.Shop;
import com.ib.xmlshop.data.model.Slider;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

public class CommonDataRepository {

    public static void truncateShop() {
        Delete.table(Shop.class);
    }

    public static Shop getShopFromDataBase() {
        // querySingle returns null when no shop is stored; if several rows exist, only one comes
        // back.
        return new Select().from(Shop.class).querySingle();
    }

    public static BuyerInfo getBuyerInfoFromDatabase(){
        return new Select().from(BuyerInfo.class).querySingle();
    }

    public static List<HistoryOrder> getHistoryOrders(){
        // Sorted descending by id, so the order with the highest id comes first.
        return new Select().from(HistoryOrder.class).orderBy(false,"id").queryList();
    }

    public static void truncateHistoryOrders() {
        Delete.table(HistoryOrder.class);
    }

    public static void truncateBuyerInfo(){
        Delete.table(BuyerInfo.class);
    }

    public static List<Slider> getSliderData() {
        return new Select().from(Slider.class)
                .queryList();
    }

    public static void truncateSliderData() {
        Delete.table(Slider.class);
    }
}
