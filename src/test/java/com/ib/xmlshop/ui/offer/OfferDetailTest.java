/*
 * Opens an offer's detail screen from a card among the main screen's new offers and works its
 * parts: the texts, images and gallery, options and additions that set the cart price, quantity
 * tiers, favourites, calling, sharing and related offers. The qualifier makes the screen 2000dp
 * tall. Every cart assert reads the single IdCart row through cartRow, so each test adds just one
 * offer.
 */
package com.ib.xmlshop.ui.offer;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.ib.xmlshop.R;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.IdCart;
import com.ib.xmlshop.fragments.ImagesGalleryFragment;
import com.ib.xmlshop.fragments.Shopper;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.*;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.ib.xmlshop.fragments.Screen.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** An offer's detail screen, opened from a card of the main screen's new offers. */
@Config(qualifiers = "h2000dp")
public class OfferDetailTest extends Shopper {
    /**
     * Taps the card showing the name, checks that the detail screen is now on top, and returns its
     * view.
     */
    private View open(String name) {
        tap(main.findViewById(R.id.newOffersRecyclerView), name);
        assertTrue(top(main) instanceof OfferDetailFragment);
        return view(main);
    }

    /**
     * Null once the row is removed. querySingle returns one row, which is enough because each test
     * adds one offer.
     */
    private static IdCart cartRow() {
        return new Select().from(IdCart.class).querySingle();
    }

    @Test
    public void detailShowsTheOfferAndActsOnIt() throws Exception {
        String loin = "Говядина, вырезка";
        View offer = open(loin);
        List<String> texts = texts(main);
        // The first four texts: name, current price, old price and the price unit.
        assertEquals(asList(loin, "890.0 ₽", "990 ₽", "Цена за 1 кг"), texts.subList(0, 4));
        // The tier line: 845.5 is 890 less 5 %, that is 890 × 0.95.
        assertTrue(texts.get(4), texts.get(4).contains("от 5 шт. - 845.5 ₽"));
        assertTrue(texts.containsAll(asList("Скидки на говядину и баранину", "Как выбрать говядину")));
        assertTrue(shadowOf((WebView) offer.findViewById(R.id.tv_offer_detail_description)).getLastLoadDataWithBaseURL().data
                .contains("Нежная говяжья вырезка"));
        // Opening the detail screen records the offer as the most recently viewed.
        assertEquals(loin, OfferRepository.getViewedOffers().get(0).getName());

        ViewPager images = offer.findViewById(R.id.vp_offer_detail_images);
        // The gallery opened from the first image shows the same three images.
        assertEquals(3, images.getAdapter().getCount());
        tap(images.getChildAt(0), R.id.imageFragmentImageView);
        assertTrue(top(main) instanceof ImagesGalleryFragment);
        assertEquals(3, main.<ViewPager>findViewById(R.id.gallery_images).getAdapter().getCount());
        back(main);

        // adding asks for each option still unchosen, and the chosen weight sets the price
        offer = view(main);
        // With options unchosen, each tap on "В корзину" asks for the next one: the first tap's
        // dialog gets entry 1, the second's entry 0, and only the third tap adds.
        tap(offer, "В корзину");
        pick(1);
        tap(offer, "В корзину");
        pick(0);
        tap(offer, "В корзину");
        assertEquals(1, cartRow().getCount());
        // 1750 comes from the weight chosen above, not from the base price of 890.
        assertEquals(1750.0, cartRow().getCartPrice(), 0);
        tap(offer, "+");
        assertEquals(2, cartRow().getCount());
        tap(offer, "−");
        // From a count of 2, two taps on minus take the count to 0 and delete the row.
        tap(offer, "−");
        assertNull(cartRow());

        // The same button adds offer 101 to the favourites and then removes it.
        offer.findViewById(R.id.ibtn_offer_detail_add_to_favorite).performClick();
        assertNotNull(OfferRepository.getFavoriteByOfferId("101"));
        offer.findViewById(R.id.ibtn_offer_detail_add_to_favorite).performClick();
        assertNull(OfferRepository.getFavoriteByOfferId("101"));

        tap(offer, "Позвонить");
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+7 (900) 123-45-67", call.getDataString());
        main.getToolbar().getMenu().performIdentifierAction(R.id.action_share, 0);
        // The share intent sits inside a chooser as its EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Shared as the name, then the price with RUR, then the offer's link, one per line.
        assertEquals(loin + "\n890.0 RUR\nhttp://shop.example/catalog/101", share.getStringExtra(Intent.EXTRA_TEXT));

        // Tapping a related offer opens that offer's detail screen.
        tap(offer, "Фарш говяжий");
        assertEquals(asList("Фарш говяжий", "450.0 ₽"), texts(main).subList(0, 2));
    }

    @Test
    public void eachChosenAdditionAddsToThePrice() throws Exception {
        View offer = open("Говядина, вырезка");
        tap(offer, "Вес");
        pick(0);
        tap(offer, "Нарезка");
        pick(1);
        tap(offer, "Вакуумная упаковка (+50 руб.)", R.id.offerFragmentAdditionalCheckBox);
        // a row recycled for another addition shows that one's state
        RecyclerView additions = offer.findViewById(R.id.rv_offer_detail_additional_options);
        RecyclerView.ViewHolder row = additions.findViewHolderForAdapterPosition(0);
        // Binding the first row's holder to the second addition must show that addition unchecked,
        // even though the holder was just checked. Binding it back to position 0 restores the row
        // for the tap below.
        additions.getAdapter().bindViewHolder(row, 1);
        assertFalse(((CheckBox) row.itemView.findViewById(R.id.offerFragmentAdditionalCheckBox)).isChecked());
        additions.getAdapter().bindViewHolder(row, 0);
        tap(offer, "Маринад (+10%)", R.id.offerFragmentAdditionalCheckBox);
        tap(offer, "В корзину");
        // (890 + 50) + 10 %
        assertEquals(1034.0, cartRow().getCartPrice(), 0);
        // from 5 the tier of -5 % applies to that price, as in the cart
        for (int i = 0; i < 4; i++) tap(offer, "+");
        // Four taps take the count from 1 to 5, where the 5 % tier applies: 1034 × 0.95 = 982.3.
        assertEquals(982.3, cartRow().getCartPrice(), 0.001);
        tap(offer, "−");
        // Back at 4 the tier no longer applies, so the price returns to 1034.
        assertEquals(1034.0, cartRow().getCartPrice(), 0);
    }

    @Test
    public void theMinimumQuantityIsShownAndAddedAtOnce() throws Exception {
        View offer = open("Филе куриное");
        // Филе куриное has a minimum of 2, so one tap on "В корзину" adds 2 at once.
        assertTrue(texts(main).contains("Минимальный заказ - 2 шт."));
        tap(offer, "В корзину");
        assertEquals(2, cartRow().getCount());
    }
}
