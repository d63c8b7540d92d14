package com.ib.xmlshop.fragments;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.ib.xmlshop.AppHost;
import com.ib.xmlshop.R;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.IdCart;
import com.ib.xmlshop.data.model.IdFavorite;
import com.ib.xmlshop.firebase.ShopFirebaseMessagingService;
import com.ib.xmlshop.services.NotifService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static com.ib.xmlshop.fragments.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: the settings screen, opened from the drawer after the first start. */
public class SettingsFragmentTest extends Shopper {
    private static final String P = "com.mainapp.halyalmeat_";
    private static final int[] ROWS = {R.id.settingsWifiContainer, R.id.rv_settings_push_enabled,
            R.id.settingsCartPriceNotificationContainer, R.id.settingsFavPriceNotificationContainer,
            R.id.settingsNewNotificationContainer, R.id.rv_settings_download_images};
    private static final int[] SWITCHES = {R.id.settingsUpdateWifiSwitch, R.id.swc_settings_push_enabled,
            R.id.settingsCartPriceNotificationSwitch, R.id.settingsFavPriceNotificationSwitch,
            R.id.settingsNewNotificationSwitch, R.id.swc_settings_download_images};
    private static final String[] KEYS = {"preference_settings_wifi", "PREFERENCE_SETTINGS_PUSH_ENABLED",
            "preference_settings_cart_price", "preference_settings_fav_price", "preference_settings_new",
            "PREFERENCE_SETTINGS_DOWNLOAD_IMAGES"};

    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void openSettings() {
        prefs = main.getSharedPreferences(P + "shared_preferences_settings", Context.MODE_PRIVATE);
        drawer(main, R.id.nav_settings);
    }

    @Test
    public void eachSwitchIsSavedShownAgainAndReadByItsReader() throws Exception {
        // From Wi-Fi and images off, the others on, a tap on each row flips its switch and saves it.
        for (int row : ROWS) main.findViewById(row).performClick();
        boolean[] expected = {true, false, false, false, false, true};
        drawer(main, R.id.nav_settings);
        for (int i = 0; i < KEYS.length; i++) {
            assertEquals(KEYS[i], expected[i], prefs.getBoolean(P + KEYS[i], !expected[i]));
            assertEquals(KEYS[i], expected[i], ((SwitchCompat) main.findViewById(SWITCHES[i])).isChecked());
        }

        // Push off: a push message shows nothing.
        Robolectric.buildService(ShopFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("Акция", "Скидки"));
        assertEquals(0, notifications().getAllNotifications().size());

        // Cart price, favourite price and new offers off: NotifService posts none of its three.
        IdCart cart = new IdCart();
        cart.setOfferId("102");
        cart.setParams("{}");
        cart.setCartPrice(1.0);
        cart.setCount(1);
        cart.save();
        IdFavorite favorite = new IdFavorite();
        favorite.setOfferId("101");
        favorite.setFavPrice(1.0);
        favorite.save();
        prefs.edit().remove(P + "PREFERENCE_LAST_OFFER_ID").apply();
        app.startService(new Intent(app, NotifService.class));
        AppHost.runStartedServices();
        assertEquals(0, notifications().getAllNotifications().size());
        main.findViewById(R.id.settingsCartPriceNotificationContainer).performClick();
        app.startService(new Intent(app, NotifService.class));
        AppHost.runStartedServices();
        assertEquals(app.getString(R.string.text_notification_cart_price), shadowOf(
                notifications().getAllNotifications().get(0)).getContentText().toString());

        // Wi-Fi only: the scheduled background update skips a mobile network, and runs once the
        // switch is off again.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        0, true, NetworkInfo.State.CONNECTED));
        assertEquals(0, backgroundUpdateRequests());
        main.findViewById(R.id.settingsWifiContainer).performClick();
        assertEquals(1, backgroundUpdateRequests());

        // Download images on: "update now" runs the update, which then starts the image preload.
        main.findViewById(R.id.settingsUpdateContainer).performClick();
        List<String> ran = AppHost.runStartedServices();
        assertEquals(ran.toString(), 0, ran.indexOf("InsertService"));
        assertTrue(ran.toString(), ran.contains("ImagesService"));
    }

    @Test
    public void lastUpdateIsShownAndHistoryAndImageCacheAreCleared() {
        long updated = prefs.getLong(P + "preference_last_update_date", 0);
        assertTrue(System.currentTimeMillis() - updated < 600_000);
        assertEquals(new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(updated)),
                ((TextView) main.findViewById(R.id.settingsUpdateLastDate)).getText().toString());

        // An offer opened from the main screen is in the viewed history until it is cleared.
        drawer(main, R.id.nav_main);
        RecyclerView offers = main.findViewById(R.id.newOffersRecyclerView);
        tap(offers.getChildAt(0));
        assertEquals(1, OfferRepository.getViewedOffers().size());
        drawer(main, R.id.nav_settings);
        main.findViewById(R.id.settingsClearHistoryContainer).performClick();
        confirm();
        assertEquals(Collections.emptyList(), OfferRepository.getViewedOffers());
        assertEquals("История успешно очищена", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.rv_settings_delete_images).performClick();
        confirm();
        assertEquals("Кэш изображений успешно очищен", ShadowToast.getTextOfLatestToast());
    }

    private static void confirm() {
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Fires XmlService's schedule (set at start) and counts the catalogue requests it made. */
    private long backgroundUpdateRequests() throws Exception {
        long before = shop.server.paths().stream().filter(p -> p.endsWith("shop.sql")).count();
        shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().operation.send();
        AppHost.runStartedServices();
        return shop.server.paths().stream().filter(p -> p.endsWith("shop.sql")).count() - before;
    }
}
