/*
 * Covers the background update that the app start schedules on an hourly alarm, and the
 * notifications that follow it. An alarm run executes XmlService, then CategoriesService, then
 * NotifService. NotifService compares stored cart and favourite prices and the last offer seen
 * with the current catalogue, posts a notification for each enabled kind of change, and records
 * the new values. Every test starts on Wi-Fi through onWifi. pricesSeenBefore seeds rows at older
 * prices so there are changes to report, and serveCatalogue switches the served file to the YML
 * catalogue after the first start has stored the shop.
 */
package com.ib.xmlshop.services;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ib.xmlshop.AppHost;
import com.ib.xmlshop.R;
import com.ib.xmlshop.XmlShopApplication;
import com.ib.xmlshop.activities.MainActivity;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.IdCart;
import com.ib.xmlshop.data.model.IdFavorite;
import com.ib.xmlshop.data.model.Offer;
import com.ib.xmlshop.fragments.CartFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The background update on XmlService's alarm, then NotifService's notifications. */
@RunWith(RobolectricTestRunner.class)
public class XmlServiceTest {
    /**
     * Robolectric's application. Its shadow records started services, alarms and notifications.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final AppHost.Shop shop = new AppHost.Shop();

    @Before
    public void onWifi() {
        // Every test starts on a connected Wi-Fi network; network() switches the type within a
        // test.
        network(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void theAppStartSchedulesTheBackgroundUpdateWhichNotifiesOfPriceChanges() throws Exception {
        // The alarm already exists at this point: it is scheduled when the application is created,
        // before any launch.
        List<ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.INTERVAL_HOUR, alarms.get(0).getIntervalMs());
        // The intent saved in the alarm's PendingIntent is the one the alarm would start.
        Intent alarm = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals(XmlService.class.getName(), alarm.getComponent().getClassName());
        assertEquals(XmlShopApplication.XML_SERVICE_TYPE_BACKGROUND, alarm.getStringExtra(XmlShopApplication.XML_SERVICE_TAG_TYPE));

        // The launch must run before serveCatalogue, because the first start reads the SQL dump
        // and only later runs read the YML catalogue.
        AppHost.launch(); // the shop as the first start stores it
        serveCatalogue();
        pricesSeenBefore();
        app.startService(alarm); // the alarm goes off
        // One alarm run starts these three services in this order.
        assertEquals(Arrays.asList("XmlService", "CategoriesService", "NotifService"), AppHost.runStartedServices());

        // After notifying, the stored cart price moves from 400 to 450 and the favourite price
        // from 800 to 890.
        assertEquals(450.0, OfferRepository.getCartOfferByOfferIdAndParams("102", "{}").getCartPrice(), 0);
        assertEquals(890.0, OfferRepository.getFavoriteByOfferId("101").getFavPrice(), 0);
        // Two notifications: one for the cart price and one for the favourite price.
        assertEquals(2, shadowOf(app.getSystemService(NotificationManager.class)).size()); // cart and favourites
        // The run leaves one alarm in place, not a second one next to the first.
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void eachNotificationFollowsItsSettingAndTheCartOneReopensTheCart() throws Exception {
        AppHost.launch();
        pricesSeenBefore();
        // Offer 113 is saved after the first start, so it is newer than the last offer seen and
        // counts as a new offer.
        Offer added = new Offer();
        added.setOfferId("113");
        added.setName("Новинка");
        added.setPrice(100.0);
        added.save();
        String[] settings = {XmlShopApplication.PREFERENCE_SETTINGS_CART_PRICE,
                XmlShopApplication.PREFERENCE_SETTINGS_FAV_PRICE, XmlShopApplication.PREFERENCE_SETTINGS_NEW};
        int[] texts = {R.string.text_notification_cart_price, R.string.text_notification_favorite_price,
                R.string.text_notification_new_offers};
        String[] initiators = {"cart", "favorites", "main"};
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Each pass enables only settings[i] and disables the other two, so the one notification
        // shown must be the kind that setting allows.
        for (int i = 0; i < 3; i++) {
            SharedPreferences.Editor editor = prefs().edit();
            for (String setting : settings) editor.putBoolean(setting, setting.equals(settings[i]));
            editor.commit();
            // Clears the previous pass's notification so that get(0) below is this pass's.
            notifications.cancelAll();
            app.startService(new Intent(app, NotifService.class));
            AppHost.runStartedServices();
            Notification shown = shadowOf(notifications).getAllNotifications().get(0);
            assertEquals(app.getString(texts[i]), shadowOf(shown).getContentText().toString());
            Intent[] opens = shadowOf(shown.contentIntent).getSavedIntents();
            // The last intent the notification would start carries an "initiator" extra naming the
            // screen to open.
            assertEquals(initiators[i], opens[opens.length - 1].getStringExtra("initiator"));
            if (i == 0) {
                // Opening the main activity with the cart notification's intent must show the
                // cart.
                MainActivity main = AppHost.open(MainActivity.class, opens[opens.length - 1]);
                assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer) instanceof CartFragment);
            }
        }
        // Everything is enabled, but the passes above have already recorded the current prices and
        // the new offer, so there is nothing new to tell.
        for (String setting : settings) prefs().edit().putBoolean(setting, true).commit();
        notifications.cancelAll();
        app.startService(new Intent(app, NotifService.class)); // nothing changed since: nothing to tell
        AppHost.runStartedServices();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void anOfferIdWithMoreDigitsIsANewOffer() throws Exception {
        AppHost.launch(); // the last offer seen is 112
        Offer added = new Offer();
        // As text, "1000" sorts before "112", so this id only counts as newer under numeric order.
        added.setOfferId("1000");
        added.setName("Новинка");
        added.setPrice(100.0);
        added.save();
        app.startService(new Intent(app, NotifService.class));
        AppHost.runStartedServices();

        // The new offer's id becomes the last offer seen.
        assertEquals("1000", prefs().getString(XmlShopApplication.PREFERENCE_LAST_OFFER_ID, ""));
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void aBackgroundRunIsDroppedOnMobileOnlyWhenWifiOnlyAndRetriedSoonerAfterAFailure() throws Exception {
        // Reads the scheduled alarm's intent without launching the app.
        Intent alarm = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().get(0).operation).getSavedIntent();
        serveCatalogue();
        network(ConnectivityManager.TYPE_MOBILE);
        app.startService(alarm); // nothing stored: not limited to Wi-Fi, as the settings screen shows
        assertEquals(Arrays.asList("XmlService", "CategoriesService", "NotifService"), AppHost.runStartedServices());

        prefs().edit().putBoolean(XmlShopApplication.PREFERENCE_SETTINGS_WIFI, true).commit();
        // The request count before the Wi-Fi-only run; it must not grow.
        int requests = shop.server.paths().size();
        app.startService(alarm);
        // On mobile with Wi-Fi only enabled, XmlService runs but starts nothing and contacts the
        // server not at all.
        assertEquals(Arrays.asList("XmlService"), AppHost.runStartedServices());
        assertEquals(requests, shop.server.paths().size());

        network(ConnectivityManager.TYPE_WIFI);
        // Back on Wi-Fi but with the server stopped, the run fails.
        shop.server.stop();
        app.startService(alarm);
        AppHost.runStartedServices();
        List<ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // The failure replaces the hourly alarm with a single fifteen-minute one.
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarms.get(0).getIntervalMs());
    }

    /** After the first start has stored the sample shop: XmlService reads shop_url as a YML catalogue. */
    private void serveCatalogue() throws Exception {
        // The YML file is served under the same shop.sql path that the first start read.
        shop.server.serve("shop.sql", new File("stubs/shop/catalog.yml.xml"));
    }

    private void network(int type) {
        // A connected network of the given type with its subtype set to 0.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(XmlShopApplication.APP_PREFERENCES, Context.MODE_PRIVATE);
    }

    /** A cart row and a favourite kept at the prices of an older catalogue (102 now costs 450, 101 890). */
    private static void pricesSeenBefore() {
        IdCart c = new IdCart();
        c.setOfferId("102");
        // Params "{}" is the value the first test looks this cart row up by.
        c.setParams("{}");
        c.setCartPrice(400.0);
        c.setCount(1);
        c.save();
        IdFavorite f = new IdFavorite();
        f.setOfferId("101");
        f.setFavPrice(800.0);
        f.save();
    }
}
