/*
 * Before each test, loads the sample shop through InsertService as the app does, then checks
 * repository queries directly. It covers the cart join with its stored prices, the favourite,
 * viewed and ordered lists, the news and article counts and links, and statistics events that
 * outlive a failed send.
 */
package com.ib.xmlshop.data;

import android.text.format.DateUtils;

import com.ib.xmlshop.AppHost;
import com.ib.xmlshop.analitics.AnaliticManager;
import com.ib.xmlshop.data.model.CartOfferObj;
import com.ib.xmlshop.data.model.Event;
import com.ib.xmlshop.data.model.IdCart;
import com.ib.xmlshop.data.model.IdFavorite;
import com.ib.xmlshop.data.model.IdOrdered;
import com.ib.xmlshop.data.model.IdViewed;
import com.ib.xmlshop.data.model.News;
import com.ib.xmlshop.data.model.Offer;
import com.ib.xmlshop.data.providers.CartProvider;
import com.ib.xmlshop.data.repositories.CartRepository;
import com.ib.xmlshop.services.InsertService;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.ib.xmlshop.AppHost.awaitEvents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the data layer carries, on the sample shop loaded by InsertService as the app loads it. */
@RunWith(RobolectricTestRunner.class)
public class RepositoriesTest {
    @Rule
    public final AppHost.Shop shop = new AppHost.Shop();

    @Before
    public void loadSampleShop() throws Exception {
        // runStartedServices runs the started update on this thread, so the shop is stored before
        // the test body begins.
        RuntimeEnvironment.getApplication().startService(InsertService.createUpdateIntent(RuntimeEnvironment.getApplication()));
        AppHost.runStartedServices();
    }

    @Test
    public void cartJoinsItsRowsToTheirOffersWithTheStoredPrices() {
        // The arguments are offer id, params, cart price, base price and count.
        cart("102", "{}", 450.0, 450.0, 1);
        cart("108", "{\"a\":1}", 370.0, 390.0, 4);
        cart("108", "{\"a\":2}", 390.0, 390.0, 2);
        cart("999", "{}", 10.0, 10.0, 1); // no such offer: left out by the join

        // The rows come newest first, so they are 108 with params a:2, 108 with a:1, then 102, and
        // 999 is dropped by the join.
        List<CartOfferObj> rows = CartRepository.getInCartOffers();
        assertEquals("[108, 108, 102]", offerIds(rows));
        // Row 1 is the a:1 row. getPrice gives the offer's 390, and getCartPrice gives the stored
        // 370.
        CartOfferObj tiered = rows.get(1);
        assertEquals("Филе куриное", tiered.getName());
        assertEquals(390.0, tiered.getPrice(), 0);
        assertEquals(370.0, tiered.getCartPrice(), 0);
        assertEquals(370.0, OfferRepository.getCartOfferByOfferIdAndParams("108", "{\"a\":1}").getCartPrice(), 0);
        // Params must match the stored string exactly, so "{}" finds no row for offer 108.
        assertNull(OfferRepository.getCartOfferByOfferIdAndParams("108", "{}"));
        assertNull(new CartProvider().getOfferInCartById("101")); // not in the cart
    }

    @Test
    public void favouritesViewedAndOrderedListsShowTheirOffersNewestFirst() {
        // Offer 999 is saved to both lists but is not in the shop, so the lists leave it out.
        for (String id : new String[]{"101", "107", "999"}) {
            IdFavorite f = new IdFavorite();
            f.setOfferId(id);
            f.setFavPrice(1.0);
            f.save();
            IdViewed v = new IdViewed();
            v.setOfferId(id);
            v.save();
        }
        IdOrdered o = new IdOrdered();
        o.setOfferId("112");
        o.save();

        List<Offer> favourites = OfferRepository.getFavoritesOffers();
        // 107 comes before 101 although it was saved after it, because these lists also show the
        // newest first.
        assertEquals("[107, 101]", offerIds(favourites));
        assertTrue(favourites.get(1).getOptions().contains("Вакуумная упаковка"));
        assertEquals("[107, 101]", offerIds(OfferRepository.getViewedOffers()));
        assertEquals("[112]", offerIds(OfferRepository.getOrderedOffers()));
    }

    @Test
    public void newsAndArticlesAreCountedAfterADateAndLinkedToOffers() {
        // Among the sample news, only one is newer than 1.5 days and all three are newer than 10
        // days. One article is newer than 3.5 days.
        long day = DateUtils.DAY_IN_MILLIS, now = System.currentTimeMillis();
        assertEquals(1, NewsRepository.getNewsAfterDateCount(new Date(now - day - day / 2)));
        assertEquals(3, NewsRepository.getNewsAfterDateCount(new Date(now - 10 * day)));
        assertEquals(1, NewsRepository.getArticlesAfterDateCount(new Date(now - 3 * day - day / 2)));
        List<String> titles = new ArrayList<>();
        for (News news : NewsRepository.getNewsForOffer("101", 11L)) titles.add(news.getTitle());
        assertEquals("[Скидки на говядину и баранину, Бесплатная доставка от 5000 рублей]", titles.toString());
        assertEquals(1, NewsRepository.getArticlesForOffer("104", 12L).size());
    }

    @Test
    public void statisticsEventsStayStoredWhileTheServerIsDown() throws Exception {
        AnaliticManager manager = new AnaliticManager();
        manager.registerViewCart();
        manager.registerSearch("плов", 2);
        // Both events must be stored before the server stops, so the failing send has them to work
        // on.
        awaitEvents(2);
        shop.server.stop();
        manager.sendEvents(); // the post fails before it returns
        assertEquals(2, new Select().from(Event.class).where().count());
        // still there when the server is back: the next send takes both
        shop.server = AppHost.startServer();
        // One post carries both events: the server records a single request whose body holds the
        // view-cart and the search event.
        manager.sendEvents();
        assertEquals(1, shop.server.events().size());
        assertTrue(shop.server.events().get(0).contains("VIEW_CART") && shop.server.events().get(0).contains("плов"));
    }

    private static void cart(String offerId, String params, double price, double basePrice, int count) {
        IdCart c = new IdCart();
        c.setOfferId(offerId);
        c.setParams(params);
        c.setCartPrice(price);
        c.setBaseCartPrice(basePrice);
        c.setCount(count);
        c.save();
    }

    /** Offer ids of offers and cart rows. */
    private static String offerIds(List<?> items) {
        List<String> ids = new ArrayList<>();
        for (Object o : items) {
            ids.add(o instanceof Offer ? ((Offer) o).getOfferId() : ((CartOfferObj) o).getOfferId());
        }
        return ids.toString();
    }
}
