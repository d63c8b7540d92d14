/*
 * Runs the order form and online payment on the running app against the test shop server, which
 * records posted orders and can refuse them or be stopped. The tests check form validation and
 * delivery choices, the order JSON that is posted, and what is saved to history and cleared from
 * the cart. They also check the buyer fields remembered for the next order, the behaviour on
 * failure and when the form is left mid-send, and how the payment WebView's client treats the
 * result and success addresses. Sending is asynchronous, so results are awaited rather than read
 * right after the tap.
 */
package com.ib.xmlshop.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.ib.xmlshop.AppHost;
import com.ib.xmlshop.R;
import com.ib.xmlshop.data.CommonDataRepository;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.HistoryOrder;
import com.ib.xmlshop.data.model.Offer;
import com.ib.xmlshop.data.repositories.CartRepository;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.ib.xmlshop.AppHost.idle;
import static com.ib.xmlshop.AppHost.await;
import static com.ib.xmlshop.fragments.Screen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The order and online payment, from the cart of the running app. */
public class OrderTest extends Shopper {
    /**
     * Current text of an EditText on the shown screen, looked up by id.
     */
    private String text(int id) {
        return ((EditText) view(id)).getText().toString();
    }

    @Test
    public void orderIsSentSavedAndItsBuyerRemembered() throws Exception {
        addToCart("Филе куриное", "Курица целая");
        tap(cartIcon());
        click(main, R.id.cartOrderButton);
        // The phone field starts empty because no buyer has been stored yet.
        assertEquals("", text(R.id.orderPhoneEditText));
        // Delivery choice 1 shows the metro field and costs 150, while choice 0 hides it and costs
        // 300, both on top of the 1060 goods total.
        choose(R.id.rl_order_delivery_container, 1);
        assertEquals(View.VISIBLE, view(R.id.et_order_delivery_metro).getVisibility());
        assertTrue(texts(main).contains("Итого: 1060.00 руб. + доставка 150 руб."));
        choose(R.id.rl_order_delivery_container, 0);
        assertEquals(View.GONE, view(R.id.et_order_delivery_metro).getVisibility());
        choose(R.id.rl_order_payment_container, 0);
        assertTrue(texts(main).containsAll(List.of("Курьером по городу", "Наличными при получении",
                "Итого: 1060.00 руб. + доставка 300 руб.")));

        fill(R.id.orderFirstNameEditText, "Иван");
        fill(R.id.orderEmailEditText, "buyer@mail");
        click(main, R.id.orderActionButton); // no phone
        assertEquals("Заполните поля", ShadowToast.getTextOfLatestToast());
        // Counting toasts proves that the second refusal shows a new toast rather than leaving the
        // earlier one as the latest.
        int toasts = ShadowToast.shownToastCount();
        fill(R.id.orderPhoneEditText, "+79000000001");
        click(main, R.id.orderActionButton); // e-mail without a dot
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Заполните поля", ShadowToast.getTextOfLatestToast());
        fill(R.id.orderEmailEditText, "buyer@mail.example");
        click(main, R.id.orderActionButton);
        // The send runs off the main thread, so the test waits until the app has moved to history.
        await(() -> top(main) instanceof HistoryFragment);

        assertEquals("Заказ № 1001 принят. Мы свяжемся с вами для подтверждения.", ShadowToast.getTextOfLatestToast());
        // Exactly one order reached the server. Its JSON body must carry the chosen delivery,
        // price, payment, buyer fields and both offer ids.
        assertEquals(1, shop.server.orders().size());
        String sent = shop.server.orders().get(0);
        for (String part : new String[]{"\"delivery\":\"Курьером по городу\"", "\"deliveryPrice\":\"300.0\"",
                "\"payment\":\"Наличными при получении\"", "\"firstName\":\"Иван\"", "\"phone\":\"+79000000001\"",
                "\"offerId\":\"107\"", "\"offerId\":\"108\""}) {
            assertTrue(part + " in " + sent, sent.contains(part));
        }
        // The saved history order keeps the 1060 goods total apart from the 300 delivery.
        HistoryOrder saved = CommonDataRepository.getHistoryOrders().get(0);
        assertEquals("1001", saved.getOrderNumber());
        assertEquals(1060.0, saved.getTotalAmount(), 0.001);
        assertEquals(300.0, saved.getDeliveryPrice(), 0.001);
        // A sent order empties the cart and marks both offers as ordered.
        assertTrue(CartRepository.getInCartOffers().isEmpty());
        List<String> ordered = new ArrayList<>();
        for (Offer offer : OfferRepository.getOrderedOffers()) ordered.add(offer.getOfferId());
        assertEquals(2, ordered.size());
        assertTrue(ordered.containsAll(List.of("107", "108")));

        drawer(main, R.id.nav_main);
        addToCart("Рис девзира");
        tap(cartIcon());
        click(main, R.id.cartOrderButton);
        // The next order form is prefilled with the buyer fields of the last sent order.
        assertEquals("Иван", text(R.id.orderFirstNameEditText));
        assertEquals("+79000000001", text(R.id.orderPhoneEditText));
        assertEquals("buyer@mail.example", text(R.id.orderEmailEditText));
    }

    @Test
    public void refusedOrUnreachableOrderShowsAMessageAndKeepsTheCart() throws Exception {
        addToCart("Рис девзира");
        tap(cartIcon());
        // The server refuses the first attempt. It is stopped after that, so the second attempt
        // cannot connect at all.
        shop.server.failOrders(true);
        click(main, R.id.cartOrderButton);
        fill(R.id.orderPhoneEditText, "+79000000001");
        fill(R.id.orderEmailEditText, "buyer@mail.example");
        for (int attempt = 1; attempt <= 2; attempt++) {
            click(main, R.id.orderActionButton);
            // The progress overlay hides once the send has failed. Both kinds of failure must show
            // the same toast, keep the form on top, keep the cart line and save no history.
            await(() -> view(R.id.orderProgressContainer).getVisibility() == View.GONE);
            assertEquals("Не удалось отправить заказ. Проверьте подключение и попробуйте ещё раз.",
                    ShadowToast.getTextOfLatestToast());
            assertTrue(top(main) instanceof OrderFragment);
            assertEquals(1, CartRepository.getInCartOffers().size());
            assertTrue(CommonDataRepository.getHistoryOrders().isEmpty());
            shop.server.stop(); // second attempt: the server is down
        }
        // Refused orders are not recorded by the server.
        assertTrue(shop.server.orders().isEmpty());
    }

    @Test
    public void anOrderStillBeingSentWhenTheUserLeavesTheFormIsSavedAndEmptiesTheCart() throws Exception {
        addToCart("Рис девзира");
        tap(cartIcon());
        click(main, R.id.cartOrderButton);
        fill(R.id.orderPhoneEditText, "+79000000001");
        fill(R.id.orderEmailEditText, "buyer@mail.example");
        // performClick without idling leaves the send in flight while Back returns to the cart.
        assertTrue(view(R.id.orderActionButton).performClick());
        back(main);
        assertTrue(top(main) instanceof CartFragment);
        // Even after the form is left, the order is saved, the cart is emptied and exactly one
        // order reaches the server.
        await(() -> !CommonDataRepository.getHistoryOrders().isEmpty());
        assertTrue(CartRepository.getInCartOffers().isEmpty());
        assertEquals(1, shop.server.orders().size());
    }

    @Test
    public void onlinePaymentPageAnswersUnpaidAndLeadsToHistory() throws Exception {
        addToCart("Курица целая");
        tap(cartIcon());
        order(1); // "Банковской картой онлайн"
        assertTrue(top(main) instanceof PaymentFragment);
        WebView page = view(R.id.wv_payment);
        String url = shadowOf(page).getLastLoadedUrl();
        // The amount of 580.0 is 280 for one chicken plus 300 delivery, and the e-mail and phone
        // are URL-encoded.
        assertEquals("http://shop.example/priceapp/payment.php?order_summ=580.0&order_num=1001"
                + "&order_email=buyer%40mail.example&order_phone=%2B79000000001", url); // "+" as such reads as a space

        // Robolectric's WebView loads nothing: the page is fetched as the WebView would, through
        // the proxy, and the address it leads to is handed to the fragment's client.
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", shop.server.port()));
        String html;
        try (InputStream in = new URL(url).openConnection(proxy).getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The page must carry a link with id "result", and its href is the address the payment
        // flow leads to.
        Matcher link = Pattern.compile("id=\"result\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, link.find());
        // The client returns true for that address, so the fragment handles it instead of the
        // WebView loading it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1)));
        idle();
        // Handling it shows a message in the main layout and opens history on its ordered-offers
        // page.
        assertTrue(AppHost.texts(view(R.id.main_coordinator)).contains("\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u043e\u0432\u0435\u0434\u0435\u043d\u0438\u044f \u043f\u043b\u0430\u0442\u0435\u0436\u0430"));
        assertTrue(top(main) instanceof HistoryFragment);
        assertEquals(1, ((ViewPager) view(R.id.historyFragmentViewPager)).getCurrentItem()); // ordered
    }

    @Test
    public void successAddressShowsPaidAndLeadsToHistory() {
        // The payment fragment is put in place directly, with its amount, order number and buyer
        // fields, without any order being sent.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.mainFragmentContainer,
                PaymentFragment.newInstance(580.0, "1001", "buyer@mail.example", "+79000000001")).commit();
        idle();
        WebView page = view(R.id.wv_payment);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The payment page address itself is left to the WebView (false). Only the success address
        // is taken over (true), which shows the paid message and opens history.
        assertFalse(client.shouldOverrideUrlLoading(page, "http://shop.example/priceapp/payment.php?order_num=1001"));
        assertTrue(client.shouldOverrideUrlLoading(page, "http://shop.example/priceapp/success/?order_num=1001"));
        idle();
        assertTrue(AppHost.texts(view(R.id.main_coordinator)).contains("\u041f\u043b\u0430\u0442\u0435\u0436 \u0441\u043e\u0432\u0435\u0440\u0448\u0435\u043d \u0443\u0441\u043f\u0435\u0448\u043d\u043e"));
        assertTrue(top(main) instanceof HistoryFragment);
    }
}
