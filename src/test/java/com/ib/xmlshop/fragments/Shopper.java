package com.ib.xmlshop.fragments;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ib.xmlshop.AppHost;
import com.ib.xmlshop.R;
import com.ib.xmlshop.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart, order, payment and history tests' user: the sample shop launched, taps, rows, waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class Shopper {
    ShopServer server;
    MainActivity main;

    @Before
    public void launch() throws Exception {
        server = AppHost.startServer();
        main = AppHost.launch();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame: layout, pager pages
    }

    static void tap(View view) {
        assertTrue(view.performClick());
        idle();
    }

    static void tap(View row, int id) {
        tap(row.findViewById(id));
    }

    <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    /** The row of the list {@code id} showing {@code text}, after a layout pass. */
    View row(int id, String text) {
        RecyclerView list = view(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + AppHost.texts(list));
    }

    List<String> screen() {
        return AppHost.texts(view(R.id.mainFragmentContainer));
    }

    Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
    }

    /** Puts offers of the main screen's new offers into the cart with their cart buttons. */
    void addToCart(String... names) {
        for (String name : names) tap(row(R.id.newOffersRecyclerView, name), R.id.offerCardAddToCartButton);
    }

    void drawer(int id) {
        main.onNavigationItemSelected(((NavigationView) view(R.id.nav_view)).getMenu().findItem(id));
        idle();
    }

    View cartIcon() {
        return main.getToolbar().getMenu().findItem(R.id.action_cart).getActionView();
    }

    /** Picks entry {@code which} of the choice dialog that the row {@code id} opens. */
    void choose(int id, int which) {
        tap(view(id));
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        idle();
    }

    void fill(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** From the cart: the order form with a payment choice and the buyer's phone and e-mail, sent. */
    void order(int payment) throws InterruptedException {
        tap(view(R.id.cartOrderButton));
        choose(R.id.rl_order_payment_container, payment);
        fill(R.id.orderPhoneEditText, "+79000000001");
        fill(R.id.orderEmailEditText, "buyer@mail.example");
        tap(view(R.id.orderActionButton));
        await(() -> !(shown() instanceof OrderFragment));
    }

    /** Waits (bounded) for work done on a background thread and posted to the main looper. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) { // 10 s at most
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
