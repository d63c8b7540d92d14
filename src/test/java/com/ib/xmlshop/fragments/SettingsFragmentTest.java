/*
 * Drives the settings screen of the app that Shopper launches and checks what its views show
 * against what is saved in the settings SharedPreferences file. openSettings runs after Shopper's
 * launch, because JUnit runs a superclass's @Before methods first, so main is set when the file is
 * opened and the drawer is used. ROWS, SWITCHES and KEYS are parallel arrays: index i of each
 * names the same setting, and the expected array in the first test follows that order. The second
 * test also goes through the main screen and back to reach the history and image-cache actions.
 */
package com.ib.xmlshop.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.ib.xmlshop.AppHost;
import com.ib.xmlshop.R;
import com.ib.xmlshop.data.OfferRepository;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import static com.ib.xmlshop.fragments.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The settings screen, opened from the drawer after the first start. */
public class SettingsFragmentTest extends Shopper {
    /**
     * Put in front of both the preferences file name and every key, so each lookup uses the same
     * prefixed names.
     */
    private static final String PREFIX = "com.mainapp.halyalmeat_";
    /**
     * Order matters: the loop in the first test pairs these rows with SWITCHES and KEYS by index.
     */
    private static final int[] ROWS = {R.id.settingsWifiContainer, R.id.rv_settings_push_enabled,
            R.id.settingsCartPriceNotificationContainer, R.id.settingsFavPriceNotificationContainer,
            R.id.settingsNewNotificationContainer, R.id.rv_settings_download_images};
    private static final int[] SWITCHES = {R.id.settingsUpdateWifiSwitch, R.id.swc_settings_push_enabled,
            R.id.settingsCartPriceNotificationSwitch, R.id.settingsFavPriceNotificationSwitch,
            R.id.settingsNewNotificationSwitch, R.id.swc_settings_download_images};
    private static final String[] KEYS = {"preference_settings_wifi", "PREFERENCE_SETTINGS_PUSH_ENABLED",
            "preference_settings_cart_price", "preference_settings_fav_price", "preference_settings_new",
            "PREFERENCE_SETTINGS_DOWNLOAD_IMAGES"};

    /**
     * Opened in openSettings and read directly, so the asserts check stored values and not only
     * the views.
     */
    private SharedPreferences prefs;

    @Before
    public void openSettings() {
        // Needs main, which Shopper.launch sets before this method runs.
        prefs = main.getSharedPreferences(PREFIX + "shared_preferences_settings", Context.MODE_PRIVATE);
        drawer(main, R.id.nav_settings);
    }

    @Test
    public void eachSwitchIsSavedUnderTheKeyItsReaderReadsAndShownAgain() throws Exception {
        // From Wi-Fi and images off, the others on, a tap on each row flips its switch and saves it.
        for (int row : ROWS) main.findViewById(row).performClick();
        // A single tap flips each setting from its starting state. Wi-Fi starts off, so it becomes
        // true; push starts on, so it becomes false; and so on down to images, which becomes true.
        boolean[] expected = {true, false, false, false, false, true};
        // Opening the screen again means the checked states asserted below belong to a newly shown
        // screen, not to the views that were clicked.
        drawer(main, R.id.nav_settings);
        for (int i = 0; i < KEYS.length; i++) {
            // The default is the opposite of the expected value, so a key that was never written
            // fails the assert instead of passing by default.
            assertEquals(KEYS[i], expected[i], prefs.getBoolean(PREFIX + KEYS[i], !expected[i]));
            assertEquals(KEYS[i], expected[i], ((SwitchCompat) main.findViewById(SWITCHES[i])).isChecked());
        }

        // "update now" runs the update.
        main.findViewById(R.id.settingsUpdateContainer).performClick();
        // runStartedServices gives the names of the services it ran, and the update service must
        // come first.
        assertEquals("InsertService", AppHost.runStartedServices().get(0));
    }

    @Test
    public void lastUpdateIsShownAndHistoryAndImageCacheAreCleared() {
        // A default of 0 would make the difference below huge, so a missing date fails the assert.
        long updated = prefs.getLong(PREFIX + "preference_last_update_date", 0);
        // 600_000 ms is ten minutes. The first start's update must have stored a date that recent.
        assertTrue(System.currentTimeMillis() - updated < 600_000);
        // The screen must show the stored time in exactly this pattern, for example 05.03.2021
        // 14:07.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(updated)),
                ((TextView) main.findViewById(R.id.settingsUpdateLastDate)).getText().toString());

        // An offer opened from the main screen is in the viewed history until it is cleared.
        drawer(main, R.id.nav_main);
        RecyclerView offers = main.findViewById(R.id.newOffersRecyclerView);
        // Opening the first card's detail is what records the offer as viewed.
        tap(offers.getChildAt(0));
        assertEquals(1, OfferRepository.getViewedOffers().size());
        drawer(main, R.id.nav_settings);
        main.findViewById(R.id.settingsClearHistoryContainer).performClick();
        // Clearing asks for confirmation first; nothing is cleared until the positive button is
        // tapped.
        confirm();
        assertEquals(Collections.emptyList(), OfferRepository.getViewedOffers());
        assertEquals("История успешно очищена", ShadowToast.getTextOfLatestToast());

        // The image cache uses the same confirm-then-toast flow as the history.
        main.findViewById(R.id.rv_settings_delete_images).performClick();
        confirm();
        assertEquals("Кэш изображений успешно очищен", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the positive button of the most recent dialog, which must be an AlertDialog for the
     * cast to succeed.
     */
    private static void confirm() {
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
