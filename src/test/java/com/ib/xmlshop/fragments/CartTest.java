/*
 * Drives the cart screen of the running app under Robolectric and checks what it shows against the
 * cart lines stored in OfferRepository. Each test fills the cart from other screens. It then taps,
 * types and presses keys on cart rows, and reads back row texts, toasts, dialogs, both cart badges
 * and the posted notification. Row prices follow quantity tiers, so each asserted total is the
 * sum, over the rows, of count times that row's tier price.
 */
package com.ib.xmlshop.fragments;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ib.xmlshop.AppHost;
import com.ib.xmlshop.R;
import com.ib.xmlshop.activities.MainActivity;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.IdCart;
import com.ib.xmlshop.views.EditTextWithBack;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.ib.xmlshop.AppHost.idle;
import static com.ib.xmlshop.fragments.Screen.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The cart, filled from the main screen's cart buttons. */
public class CartTest extends Shopper {
    /**
     * Options key of a cart line with no options and no additionals chosen. Together with an offer
     * id, it looks up the stored line that the taps changed.
     */
    private static final String NO_PARAMS = "{\"selectedOptionsMap\":{},\"selectedAdditionals\":[]}";

    /**
     * A typed quantity only takes effect on the Done action, so the text is set and Done is fired.
     * The looper is then idled so the row redraws before any assertion reads it.
     */
    private static void type(EditTextWithBack count, String text) {
        count.setText(text);
        count.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    @Test
    public void cartChangesCountsRemovesAndTotals() {
        addToCart("Филе куриное", "Курица целая"); // 390, 2 at least, by 2; 280, 260 from 3
        tap(cartIcon());
        // The total of 1060 is 280 for one chicken plus 2 × 390 for the fillet at its minimum of
        // 2. The chicken, added later, is listed first.
        assertEquals(asList("Курица целая", "280.0 ₽", "1", "Филе куриное", "Минимальный заказ - 2 шт.",
                "390.0 ₽", "2", "Итого: 1060.00 руб.", "Оформить заказ"), texts(main));
        View chicken = row(R.id.cartRecyclerView, "Курица целая"), fillet = row(R.id.cartRecyclerView, "Филе куриное");
        // The count goes 1, 2, 3, 2, 3, so the row ends at 3 and takes the tier price of 260.
        tap(chicken, R.id.addCountCartImageButton);
        tap(chicken, R.id.addCountCartImageButton);
        tap(chicken, R.id.removeCountCartImageButton);
        tap(chicken, R.id.addCountCartImageButton);
        assertEquals(asList("Курица целая", "260.0 ₽", "3"), AppHost.texts(chicken));
        // Ten units reach a further tier, priced at 250.
        type(chicken.findViewById(R.id.cartCounterTextView), "10");
        assertEquals(asList("Курица целая", "250.0 ₽", "10"), AppHost.texts(chicken));
        EditTextWithBack count = fillet.findViewById(R.id.cartCounterTextView);
        // A typed count under the minimum is refused with a toast, and the field is reset to the
        // minimum.
        type(count, "1");
        assertEquals("Минимальный заказ — 2 шт.", ShadowToast.getTextOfLatestToast());
        assertEquals("2", count.getText().toString());
        type(count, "6");
        // Text that is set without Done and then dismissed with Back is dropped. The field returns
        // to the committed 6, and the stored line keeps 6.
        count.setText("9");
        count.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("6", count.getText().toString());
        assertEquals(6, OfferRepository.getCartOfferByOfferIdAndParams("108", NO_PARAMS).getCount());
        // 10 × 250 + 6 × 390 = 2500 + 2340 = 4840.
        assertTrue(texts(main).contains("Итого: 4840.00 руб."));

        // Each minus steps the fillet by 2, from 6 to 4 to 2, so the next minus would go under the
        // minimum.
        tap(fillet, R.id.removeCountCartImageButton);
        tap(fillet, R.id.removeCountCartImageButton);
        assertEquals("2", count.getText().toString());
        tap(fillet, R.id.removeCountCartImageButton); // below the minimum: asks first
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(asList("Удалить товар из корзины?", "Минимальный заказ — 2 шт.", "Отмена", "Да"),
                AppHost.texts(question.getWindow().getDecorView()));
        // Confirming removes the whole fillet line, leaving 10 × 250 = 2500.
        tap(question.getButton(Dialog.BUTTON_POSITIVE));
        assertEquals(asList("Курица целая", "250.0 ₽", "10", "Итого: 2500.00 руб.", "Оформить заказ"), texts(main));

        click(main, R.id.cartOrderButton);
        assertTrue(top(main) instanceof OrderFragment);
        // The order form adds the delivery price to the same goods total.
        assertTrue(texts(main).contains("Итого: 2500.00 руб. + доставка 300 руб."));
    }

    @Test
    public void badgesNotificationAndCheckoutChecks() {
        addToCart("Филе куриное");
        // The single fillet line shows as 1 on both the toolbar badge and the drawer badge.
        assertEquals("1", ((TextView) cartIcon().findViewById(R.id.iconCartIndicatorValue)).getText().toString());
        assertEquals("1", ((TextView) view(R.id.navigationDrawerCartIndicator)).getText().toString());
        // Robolectric has no launcher: ShortcutBadger finds none and does nothing there. What it
        // would badge, the cart notification, is seen.
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        // The count is changed in the repository rather than through the UI, so the cart screen
        // first meets the low count when it opens.
        IdCart fillet = OfferRepository.getCartOfferByOfferIdAndParams("108", NO_PARAMS);
        fillet.setCount(1); // below its minimum of 2, as after the shop raised it
        fillet.save();

        // Reopening the activity with the intent saved in the notification's content intent must
        // land on the cart.
        main = AppHost.open(MainActivity.class, shadowOf(posted.get(0).contentIntent).getSavedIntent());
        assertTrue(top(main) instanceof CartFragment);
        // Checkout is refused while any line is under its minimum, and the cart stays on top.
        click(main, R.id.cartOrderButton);
        assertEquals("Проверьте минимальные количества", ShadowToast.getTextOfLatestToast());
        assertTrue(top(main) instanceof CartFragment);

        // Deleting the last line hides both badges and cancels the cart notification. Checkout
        // then reports an empty cart.
        tap(row(R.id.cartRecyclerView, "Филе куриное"), R.id.deleteFromCartButton);
        assertEquals(View.GONE, cartIcon().findViewById(R.id.iconCartIndicatorValue).getVisibility());
        assertEquals(View.GONE, view(R.id.navigationDrawerCartIndicator).getVisibility());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        click(main, R.id.cartOrderButton);
        assertEquals("Корзина пуста", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsFromFavouritesAndRecommendationsKeepTheirPriceAfterPlus() {
        // Both lines come from outside the main list: one through the favourites screen after
        // starring it, one from the recommendations on another offer's detail page.
        tap(row(R.id.newOffersRecyclerView, "Колбаса варёная халяль"), R.id.offerCardFavoriteButton);
        drawer(main, R.id.nav_favorites);
        tap(row(R.id.favoritesRecyclerView, "Колбаса варёная халяль"), R.id.offerCardAddToCartButton);
        drawer(main, R.id.nav_main);
        tap(row(R.id.newOffersRecyclerView, "Казы"));
        tap(row(R.id.rv_offer_detail_rec, "Набор для плова"), R.id.offerCardAddToCartButton);

        drawer(main, R.id.nav_cart);
        // After one plus, each row shows count 2 at its offer's price: 2 × 990 + 2 × 540 = 1980 +
        // 1080 = 3060.
        tap(row(R.id.cartRecyclerView, "Колбаса варёная халяль"), R.id.addCountCartImageButton);
        tap(row(R.id.cartRecyclerView, "Набор для плова"), R.id.addCountCartImageButton);
        assertEquals(asList("Набор для плова", "990.0 ₽", "2", "Колбаса варёная халяль", "540.0 ₽", "2",
                "Итого: 3060.00 руб.", "Оформить заказ"), texts(main));
    }
}
