/*
 * Checks the main screen on the sample shop: its three tabs and the fragments behind them, the
 * title and drawer header, the drawer badges, each slider page type opening its own target, the
 * about page with its call item, and that recreating the activity keeps its back stack. The tests
 * drive the screen through Screen's helpers and read it with AppHost.texts.
 */
package com.ib.xmlshop.activities;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ib.xmlshop.AppHost;
import com.ib.xmlshop.R;
import com.ib.xmlshop.fragments.MainFragment;
import com.ib.xmlshop.fragments.Shopper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.ib.xmlshop.AppHost.idle;
import static com.ib.xmlshop.fragments.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its slider, and about the shop (calling it), on the sample shop. */
public class MainActivityTest extends Shopper {
    @Test
    public void mainScreenHasThreeTabsTitleDrawerAndSliderPagesOpenTheirTargets() {
        // The TabLayout is taken as the first child of the app bar container, so this test depends
        // on that layout order.
        TabLayout tabs = (TabLayout) ((android.view.ViewGroup) main.findViewById(R.id.app_bar_main_container)).getChildAt(0);
        ViewPager pages = main.findViewById(R.id.mainFragmentViewPager);
        // Each row pairs a tab's caption, upper-cased before the compare, with the class name of
        // the fragment the pager's adapter makes for that position.
        String[][] tabPages = {{"НОВИНКИ", "NewOffersFragment"}, {"КАТАЛОГ", "CategoriesFragment"},
                {"ИЗБРАННОЕ", "FavoriteOffersFragment"}};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(tabPages[i][0], String.valueOf(tabs.getTabAt(i).getText()).toUpperCase());
            assertEquals(tabPages[i][1], ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(i).getClass().getSimpleName());
        }
        assertEquals(0, pages.getCurrentItem());
        assertEquals("Халяль Мясо", String.valueOf(main.getToolbar().getTitle()));
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("Халяль Мясо", ((TextView) nav.getHeaderView(0).findViewById(R.id.navigationTitleTextView)).getText().toString());
        // The news item's badge shows 3, while the cart badge is hidden because this test put
        // nothing in the cart.
        assertEquals("3", ((TextView) badge(main, R.id.nav_news, R.id.navigationDrawerCartIndicator)).getText().toString());
        assertEquals(View.GONE, badge(main, R.id.nav_cart, R.id.navigationDrawerCartIndicator).getVisibility());

        // Slider pages: 1 url, 2 item, 3 group, 4 article, 5 news (0 and 6 are the wrap copies).
        String[][] targets = {
                {"item", "2", "OfferDetailFragment", "Говядина, вырезка"}, {"group", "3", "OffersListFragment", "Курица"},
                {"article", "4", "ArticleDetailFragment", "Плов по-узбекски"},
                {"news", "5", "NewsDetailFragment", "Скидки на говядину и баранину"}};
        // Each slide is opened, checked by the screen it leads to and one text on that screen,
        // then closed with back, so the next slide is clicked from the main fragment again.
        for (String[] target : targets) {
            clickSlide(target[0], Integer.parseInt(target[1]));
            assertEquals(target[2], top(main).getClass().getSimpleName());
            List<String> texts = AppHost.texts(main.getWindow().getDecorView());
            assertTrue(target[0] + " " + texts, texts.contains(target[3]));
            back(main);
            assertTrue(top(main) instanceof MainFragment);
        }
        // The url slide opens no screen of the app; it starts a view intent for its link.
        clickSlide("url", 1);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://shop.example/promo", browser.getDataString());
    }

    @Test
    public void drawerAboutShowsTheShopAndCallDialsItsPhone() {
        // The name, phone, mail and site must each be a whole text view, but the address and
        // delivery note are only searched in the joined text, since they may sit inside longer
        // texts.
        drawer(main, R.id.nav_about);
        List<String> texts = texts(main);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "Халяль Мясо", "+7 (900) 123-45-67", "order@shop.example", "http://shop.example/")));
        assertTrue(texts.toString(), texts.toString().contains("Москва, ул. Примерная, д. 1.")
                && texts.toString().contains("Доставка по городу ежедневно"));

        // The dial uri is tel: plus the phone exactly as the about page writes it, with spaces and
        // brackets kept.
        drawer(main, R.id.nav_call);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+7 (900) 123-45-67", dial.getDataString());
    }

    @Test
    public void aRecreatedMainScreenKeepsItsScreensAndOpensNoneAgain() {
        // A second main activity, marked as started by the splash, opens its start screens. After
        // the recreate, the back stack must have the same size, so the new instance opens none of
        // them again on top of the restored ones.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(main, MainActivity.class).putExtra("initiator", "splash")).setup();
        idle();
        int entries = screen.get().getSupportFragmentManager().getBackStackEntryCount();
        screen.recreate();
        idle();
        assertEquals(entries, screen.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    /** Turns the slider to the page and clicks the page view of the slide of that type. */
    private void clickSlide(String type, int page) {
        ViewPager slider = main.findViewById(R.id.vp_main_slider);
        slider.setCurrentItem(page, false);
        idle();
        // Slides are fragments inside the top screen's child fragments, two managers down. Only a
        // slide with a view, that is one the pager has built after the page turn, can be tapped.
        for (Fragment tab : top(main).getChildFragmentManager().getFragments()) {
            for (Fragment slide : tab.getChildFragmentManager().getFragments()) {
                if (slide.getView() != null && type.equals(slide.getArguments().getString("KEY_TYPE"))) {
                    tap(slide.getView());
                    return;
                }
            }
        }
        throw new AssertionError("no slide page " + type);
    }
}
