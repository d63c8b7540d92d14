/*
 * Tests the splash on its paths besides the first download. With a shop already stored, it opens
 * the main screen at once and starts no service. When the user leaves and returns during the first
 * download, it waits for that single download and opens the main screen once.
 */
package com.ib.xmlshop.activities;

import android.content.Intent;
import android.os.Looper;

import com.ib.xmlshop.AppHost;
import com.ib.xmlshop.R;
import com.ib.xmlshop.fragments.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;

import stub.server.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the branch besides the first download (that one is Start's; its failure is InsertServiceTest's). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Test
    public void withAStoredShopTheSplashOpensTheMainScreenAtOnceTitledWithTheShopName() throws Exception {
        // A first launch stores the served shop with its name replaced, so the title checked later
        // can only come from the stored data.
        ShopServer server = AppHost.startServer();
        String sql = new String(Files.readAllBytes(Paths.get("stubs/shop/shop.sql")), StandardCharsets.UTF_8);
        server.serve("shop.sql", sql.replace("'Халяль Мясо'", "'Лавка у дома'").getBytes(StandardCharsets.UTF_8));
        try {
            AppHost.launch();
        } finally {
            server.stop();
        }
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The services started by the first launch are cleared, so the null check below sees only
        // what the second splash starts.
        app.clearStartedServices();

        // The second splash finds the stored shop. It starts the main activity with "splash" as
        // initiator, finishes itself and starts no download.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, LAUNCHER).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("splash", next.getStringExtra("initiator"));
        assertTrue(splash.isFinishing());
        assertNull(app.getNextStartedService());
        MainActivity main = AppHost.open(MainActivity.class, next);
        assertEquals("Лавка у дома", main.getSupportActionBar().getTitle());
        Screen.drawer(main, R.id.nav_favorites);
        assertEquals("Лавка у дома", main.getSupportActionBar().getTitle());
    }

    @Test
    public void leavingAndReturningDuringTheFirstDownloadWaitsForItAndOpensTheMainScreenOnce() throws Exception {
        ShopServer server = AppHost.startServer();
        SplashActivity splash;
        try {
            // The splash is paused and resumed while the first download is pending, and the run
            // list must hold InsertService exactly once.
            splash = Robolectric.buildActivity(SplashActivity.class, LAUNCHER).setup().pause().resume().get();
            assertEquals(1, Collections.frequency(AppHost.runStartedServices(), "InsertService"));
        } finally {
            server.stop();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second started activity here would mean the main screen was opened twice.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
