/*
 * Gathers the database's identity in constants: its name, an integer schema version and the array
 * of seventeen model classes that make up its tables. Nothing in this class opens or queries the
 * database.
 */
package com.ib.xmlshop;

import com.ib.xmlshop.data.model.Article;
import com.ib.xmlshop.data.model.BuyerInfo;
import com.ib.xmlshop.data.model.Category;
import com.ib.xmlshop.data.model.Delivery;
import com.ib.xmlshop.data.model.Event;
import com.ib.xmlshop.data.model.HistoryOrder;
import com.ib.xmlshop.data.model.IdCart;
import com.ib.xmlshop.data.model.IdFavorite;
import com.ib.xmlshop.data.model.IdOrdered;
import com.ib.xmlshop.data.model.IdViewed;
import com.ib.xmlshop.data.model.LocalOffer;
import com.ib.xmlshop.data.model.News;
import com.ib.xmlshop.data.model.Offer;
import com.ib.xmlshop.data.model.OfferCategory;
import com.ib.xmlshop.data.model.Payment;
import com.ib.xmlshop.data.model.Shop;
import com.ib.xmlshop.data.model.Slider;

/**
 * ORM database declaration
 */
public class XmlShopDatabase {
    public static final String NAME = "com_ib_db";
    /**
     * A single int with no per-table versions, so this one number covers every class listed in
     * TABLES.
     */
    public static final int VERSION = 51;

    // Every table model of this database; each has a $Adapter beside it, and all are created when the database opens.
    public static final Class<?>[] TABLES = {Article.class, BuyerInfo.class, Category.class, Delivery.class, Event.class,
            HistoryOrder.class, IdCart.class, IdFavorite.class, IdOrdered.class, IdViewed.class, LocalOffer.class,
            News.class, Offer.class, OfferCategory.class, Payment.class, Shop.class, Slider.class};
}
