package com.ib.xmlshop;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ib.xmlshop.activities.MainActivity;
import com.ib.xmlshop.activities.SplashActivity;
import com.ib.xmlshop.data.model.Event;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host in tests and in the start command: the stub shop server on this machine, with
 * the JVM's proxy pointing the app's own addresses at it, and the part of Android's work that
 * Robolectric only records: started services are run and their broadcasts delivered. Also the
 * waits for the main looper and for the app's background threads.
 */
public final class AppHost {
    private AppHost() {
    }

    public static ShopServer startServer() throws Exception {
        ShopServer server = ShopServer.start(new File("stubs/shop"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** The stub shop server, started before each test and stopped after it. */
    public static class Shop extends ExternalResource {
        public ShopServer server;

        @Override
        protected void before() throws Exception {
            server = startServer();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Runs what the main looper has due within the next 200 ms of its clock: a few frames (layout, pager pages). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Waits (10 s at most) for work done on a background thread and posted to the main looper. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue(waited(done));
    }

    /** Waits (10 s at most) until {@code count} statistics events are stored. */
    public static void awaitEvents(long count) throws InterruptedException {
        waited(() -> events() == count);
        assertEquals(count, events());
    }

    private static long events() {
        return new Select().from(Event.class).where().count();
    }

    private static boolean waited(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) { // 10 s of sleeps at most
            Thread.sleep(25);
            idle();
        }
        return done.getAsBoolean();
    }

    /** Runs each service started so far, as Android would, until none is left. */
    @SuppressWarnings("unchecked")
    public static List<String> runStartedServices() throws Exception {
        List<String> ran = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Service service = Robolectric.buildService(type, intent).create().get();
            if (service instanceof IntentService) {
                Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
            } else {
                service.onStartCommand(intent, 0, 1);
            }
            ran.add(type.getSimpleName());
            idle();
        }
        return ran;
    }

    /** The services the last {@link #launch()} ran, in order. */
    public static List<String> launchServices;

    /** Starts the launcher activity and follows it to the main screen. */
    public static MainActivity launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        launchServices = runStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return open(MainActivity.class, shadowOf(splash).getNextStartedActivity());
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The texts the screen shows, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
