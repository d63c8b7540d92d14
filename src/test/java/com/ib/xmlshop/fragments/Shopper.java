package com.ib.xmlshop.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ib.xmlshop.AppHost;
import com.ib.xmlshop.R;
import com.ib.xmlshop.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ib.xmlshop.AppHost.await;
import static com.ib.xmlshop.fragments.Screen.*;

/** A test's user of the sample shop, launched before each test; rows, the cart and the order for the fragment tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class Shopper {
    @Rule
    public final AppHost.Shop shop = new AppHost.Shop();
    protected MainActivity main;

    @Before
    public void launch() throws Exception {
        main = AppHost.launch();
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

    /** Puts offers of the main screen's new offers into the cart with their cart buttons. */
    void addToCart(String... names) {
        for (String name : names) tap(row(R.id.newOffersRecyclerView, name), R.id.offerCardAddToCartButton);
    }

    View cartIcon() {
        return main.getToolbar().getMenu().findItem(R.id.action_cart).getActionView();
    }

    /** Picks entry {@code which} of the choice dialog that the row {@code id} opens. */
    void choose(int id, int which) {
        click(main, id);
        pick(which);
    }

    void fill(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** From the cart: the order form with a payment choice and the buyer's phone and e-mail, sent. */
    void order(int payment) throws InterruptedException {
        click(main, R.id.cartOrderButton);
        choose(R.id.rl_order_payment_container, payment);
        fill(R.id.orderPhoneEditText, "+79000000001");
        fill(R.id.orderEmailEditText, "buyer@mail.example");
        click(main, R.id.orderActionButton);
        await(() -> !(top(main) instanceof OrderFragment));
    }
}
