/*
 * Runs InsertService, the catalogue update, against the local shop server that the AppHost.Shop
 * rule provides. The tests cover the first start, a server that is down, the three-hour automatic
 * update, sending stored events, a dump with a statement the app cannot store, a download cut off
 * midway, and image preloading. Outcomes come from the update broadcasts that results() collects
 * and from the preferences that prefs() reads. update() starts the service with its update intent
 * and runs the started services. The download is pointed elsewhere only through the http.proxyPort
 * property, and the test that changes it restores it.
 */
package com.ib.xmlshop.services;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.ib.xmlshop.AppHost;
import com.ib.xmlshop.R;
import com.ib.xmlshop.XmlShopApplication;
import com.ib.xmlshop.XmlShopDatabase;
import com.ib.xmlshop.activities.MainActivity;
import com.ib.xmlshop.data.CategoriesRepository;
import com.ib.xmlshop.data.CommonDataRepository;
import com.ib.xmlshop.data.NewsRepository;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.Offer;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static com.ib.xmlshop.AppHost.await;
import static com.ib.xmlshop.AppHost.awaitEvents;
import static com.ib.xmlshop.fragments.Screen.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Updating the catalogue, with the statistics sent with the update and the images preloaded. */
@RunWith(RobolectricTestRunner.class)
public class InsertServiceTest {
    /**
     * Robolectric's application. shadowOf(app) records the services started and the broadcasts
     * sent through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final AppHost.Shop shop = new AppHost.Shop();

    @Before
    public void freshGlide() {
        Glide.tearDown(); // Glide is a process-wide singleton: start each test with a fresh one
    }

    @Test
    public void firstStartFillsTheTablesLevelsTheTreeAndBroadcastsSuccess() throws Exception {
        // The first launch performs the first-start download, which every assert below relies on.
        AppHost.launch();

        assertEquals("Халяль Мясо", CommonDataRepository.getShopFromDataBase().getName());
        assertEquals(3, NewsRepository.getAllNews().size());
        assertEquals(3, NewsRepository.getAllArticles().size());
        assertEquals("Другие товары", CategoriesRepository.getCategoryById(10001L).getName());
        // Offer 105 must end up under category 10001, the one checked just above.
        assertEquals(10001L, (long) OfferRepository.getOfferById("105").getCategoryId());
        // Exactly one update broadcast, and it carries the success result.
        assertEquals("[" + InsertService.SERVICE_RESULT_SUCCESS + "]", results());
        assertTrue(prefs().getLong(XmlShopApplication.PREFERENCE_LAST_UPDATE_DATE, 0) > 0);
        // The download-images setting is off by default here, so no image preloading starts with
        // the launch.
        assertFalse(AppHost.launchServices.contains("ImagesService")); // no preloading with the setting off
    }

    @Test
    public void serverDownGivesTheFailureBroadcastAndTheErrorScreen() throws Exception {
        // With the server stopped before the launch, every download in this test fails.
        shop.server.stop();
        MainActivity main = AppHost.launch(); // splash: the download fails, then the main screen retries
        // Running the retry that the main screen started is what produces the second error
        // broadcast asserted below.
        AppHost.runStartedServices();

        assertEquals("[" + InsertService.SERVICE_RESULT_ERROR + ", " + InsertService.SERVICE_RESULT_ERROR + "]", results());
        // A failed first download leaves no shop stored.
        assertNull(CommonDataRepository.getShopFromDataBase());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainErrorTextView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mainFragmentContainer).getVisibility());
    }

    @Test
    public void theMainScreenUpdatesByItselfOnlyWhenTheLastUpdateIsOverThreeHoursOld() throws Exception {
        AppHost.launch();
        // The second launch finds the shop stored and updated moments ago, so no service is
        // started.
        AppHost.launch(); // shop stored and just updated: no update
        assertNull(shadowOf(app).peekNextStartedService());

        // Sets the last update to three hours and one minute ago, just past the threshold.
        prefs().edit().putLong(XmlShopApplication.PREFERENCE_LAST_UPDATE_DATE,
                System.currentTimeMillis() - 3 * DateUtils.HOUR_IN_MILLIS - DateUtils.MINUTE_IN_MILLIS).commit();
        MainActivity main = AppHost.launch();
        // peekNextStartedService leaves the intent queued, so runStartedServices below still runs
        // it.
        assertEquals(InsertService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        AppHost.runStartedServices();
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainFragmentContainer).getVisibility());
    }

    @Test
    public void theUpdateSendsStoredEventsClearsThemAndReloadsTheShownOffers() throws Exception {
        MainActivity main = AppHost.launch();
        RecyclerView offers = main.findViewById(R.id.newOffersRecyclerView);
        // Marking the first offer as a favourite stores one event, and awaitEvents(1) waits until
        // it is stored.
        offers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.offerCardFavoriteButton).performClick();
        awaitEvents(1);

        String sql = new String(Files.readAllBytes(Paths.get("stubs/shop/shop.sql")), StandardCharsets.UTF_8);
        // The next dump sets offer 101's price to 850 instead of 890, so a reloaded list shows
        // "850.0 ₽".
        shop.server.serve("shop.sql", sql.replace("'101', 'http://shop.example/catalog/101', 890,",
                "'101', 'http://shop.example/catalog/101', 850,").getBytes(StandardCharsets.UTF_8));
        // The drawer's update entry starts the update service, which is run on the next line.
        drawer(main, R.id.nav_update);
        AppHost.runStartedServices();

        List<String> sent = shop.server.events();
        // Exactly one request carried events: the favourite added above, sent as ADD_TO_FAVORITES
        // with offer 101.
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("\"type\":\"ADD_TO_FAVORITES\"") && sent.get(0).contains("101"));
        // Once they are sent, the stored events must be cleared.
        awaitEvents(0);
        assertTrue(results().endsWith(InsertService.SERVICE_RESULT_SUCCESS + "]"));
        assertTrue(AppHost.texts(offers).toString(), AppHost.texts(offers).contains("850.0 ₽")); // the shown list reloaded
    }

    @Test
    public void aStatementTheAppCannotStoreLosesNoOtherRow() throws Exception {
        String sql = new String(Files.readAllBytes(Paths.get("stubs/shop/shop.sql")), StandardCharsets.UTF_8);
        // the dump also fills a table this version of the app does not have
        shop.server.serve("shop.sql", sql.replaceFirst("\n", "\nINSERT INTO Promo (name) VALUES ('Скидки');\n")
                .getBytes(StandardCharsets.UTF_8));
        update();

        assertEquals("Халяль Мясо", CommonDataRepository.getShopFromDataBase().getName());
        // All 12 offers of the sample dump are still stored despite the statement that failed.
        assertEquals(12, new Select().from(Offer.class).where().count());
    }

    @Test
    public void aDownloadThatBreaksOffKeepsTheStoredCatalogue() throws Exception {
        // A full update first, so there is a stored catalogue for the broken download to lose.
        update();
        List<String> lines = Files.readAllLines(Paths.get("stubs/shop/shop.sql"), StandardCharsets.UTF_8);
        // The first 20 lines of the dump, ending with a newline.
        byte[] head = (String.join("\n", lines.subList(0, 20)) + "\n").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick any free port.
        HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cut.createContext("/", exchange -> { // sends the first lines, then the connection drops
            // A length of 0 sends the body with no declared length. The exception thrown below
            // ends the handler after only the head has been written.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(head);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        cut.start();
        // Moving http.proxyPort to the cut server sends the update's download there. The finally
        // block puts back the shop server's port even if update() throws.
        System.setProperty("http.proxyPort", String.valueOf(cut.getAddress().getPort()));
        try {
            update();
        } finally {
            cut.stop(0);
            System.setProperty("http.proxyPort", String.valueOf(shop.server.port()));
        }

        assertTrue(results().endsWith(InsertService.SERVICE_RESULT_ERROR + "]"));
        // No transaction may stay open on the app database after the failed update.
        assertFalse(FlowManager.getDatabase(XmlShopDatabase.NAME).getWritableDatabase().inTransaction());
        // The 12 offers and the shop from the first update survive the broken download.
        assertEquals(12, new Select().from(Offer.class).where().count());
        assertEquals("Халяль Мясо", CommonDataRepository.getShopFromDataBase().getName());
    }

    @Test
    public void everyOfferImageIsPreloadedWhenTheDownloadSettingIsOn() throws Exception {
        // Turned on before the launch, so the first start's update preloads the images.
        prefs().edit().putBoolean(XmlShopApplication.PREFERENCE_SETTINGS_DOWNLOAD_IMAGES, true).commit();
        AppHost.launch();

        List<String> wanted = new ArrayList<>();
        // Only the path part is compared, because that is what the shop server records for each
        // request.
        for (String image : OfferRepository.getImagesPathList()) wanted.add(new URI(image).getPath());
        // The sample catalogue has 28 offer image paths.
        assertEquals(28, wanted.size());
        // Waits until the server has seen a request for every one of them; the loading is
        // asynchronous.
        await(() -> shop.server.paths().containsAll(wanted));
    }

    private void update() throws Exception {
        app.startService(InsertService.createUpdateIntent(app));
        AppHost.runStartedServices();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(XmlShopApplication.APP_PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The results of the update broadcasts sent so far. */
    private String results() {
        // Only broadcasts with the update action count, in the order they were sent. List.toString
        // formats them, for example "[A, B]", and the asserts build their expectations the same
        // way.
        List<String> results = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (InsertService.SERVICE_UPDATE.equals(intent.getAction())) results.add(intent.getStringExtra(InsertService.SERVICE_TAG_RESULT));
        }
        return results.toString();
    }
}
