/*
 * Builds a history from one offer that is only viewed and one that is only added to the cart and
 * ordered. It then checks the viewed, ordered and past-order lists and repeats the past order into
 * the cart. Each offer must appear in its own list and not in the other, and the past order must
 * carry the counts and sums that were sent.
 */
package com.ib.xmlshop.fragments;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.ib.xmlshop.AppHost;
import com.ib.xmlshop.R;

import org.junit.Test;

import static com.ib.xmlshop.AppHost.idle;
import static com.ib.xmlshop.fragments.Screen.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

/** History: viewed offers, ordered offers, past orders and an order repeated into the cart. */
public class HistoryTest extends Shopper {
    @Test
    public void historyShowsViewedOrderedAndPastOrdersAndRepeatsOne() throws Exception {
        tap(row(R.id.newOffersRecyclerView, "Набор для плова"));
        drawer(main, R.id.nav_main);
        addToCart("Курица целая");
        tap(cartIcon());
        View chicken = row(R.id.cartRecyclerView, "Курица целая");
        tap(chicken, R.id.addCountCartImageButton);
        // Two pluses take the chicken from 1 to 3 units, the tier where its price is 260.
        tap(chicken, R.id.addCountCartImageButton);
        order(0);

        drawer(main, R.id.nav_history);
        assertTrue(top(main) instanceof HistoryFragment);
        assertTrue(AppHost.texts(view(R.id.viewedOffersRecyclerView)).contains("Набор для плова"));
        assertFalse(AppHost.texts(view(R.id.viewedOffersRecyclerView)).contains("Курица целая"));
        assertTrue(AppHost.texts(view(R.id.orderedOffersRecyclerView)).contains("Курица целая"));
        assertFalse(AppHost.texts(view(R.id.orderedOffersRecyclerView)).contains("Набор для плова"));
        ((TabLayout) ((ViewGroup) view(R.id.app_bar_main_container)).getChildAt(0)).getTabAt(2).select(); // ЗАКАЗЫ
        idle();
        View past = row(R.id.rv_history_orders, "Заказ № 1001");
        // The goods come to 3 × 260 = 780, with the 300 delivery listed separately.
        assertTrue(AppHost.texts(past).containsAll(asList("Курица целая", "x3", "260.0 ₽",
                "Email: buyer@mail.example", "Стоимость доставки: 300.0 ₽", "Сумма: 780.0 ₽")));

        tap(past, R.id.btn_history_order_item_action);
        assertTrue(top(main) instanceof CartFragment);
        chicken = row(R.id.cartRecyclerView, "Курица целая");
        // The repeated line comes back with the ordered count of 3 but shows the base price of
        // 280. After a plus, its 4 units fall in the 260 tier.
        assertEquals(asList("Курица целая", "280.0 ₽", "3"), AppHost.texts(chicken));
        tap(chicken, R.id.addCountCartImageButton); // priced again from the offer's price
        assertEquals(asList("Курица целая", "260.0 ₽", "4"), AppHost.texts(chicken));
    }
}
