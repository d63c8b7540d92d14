/*
 * Drives the launched app through Screen's helpers against the stub server: the catalogue tree and
 * its paging, category and vendor offers with sorts and layouts, sale offers, search on stemmed
 * words and its stored statistic, the empty search page, favourites with a price-change badge, and
 * news and articles with unread counts. Some tests change what the server serves, either before
 * launch or before an update from the drawer, then run the started services so the change is
 * stored. The tall h2000dp screen lets lists lay out their rows for texts and offers to read.
 */
package com.ib.xmlshop.fragments;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ib.xmlshop.AppHost;
import com.ib.xmlshop.R;
import com.ib.xmlshop.activities.MainActivity;
import com.ib.xmlshop.data.model.Event;
import com.ib.xmlshop.ui.offer.OfferDetailFragment;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static com.ib.xmlshop.AppHost.await;
import static com.ib.xmlshop.AppHost.idle;
import static com.ib.xmlshop.fragments.Screen.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

/**
 * From the running app: the catalogue tab, offers of a category, vendors,
 * sale offers, the toolbar search, favourites, news and articles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BrowseTest {
    @Rule
    public final AppHost.Shop shop = new AppHost.Shop();
    /**
     * Set by the launch in each test; the helpers read the screen from it.
     */
    private MainActivity main;

    /**
     * Launches the app, opens the catalogue from the drawer and returns its tree list.
     */
    private RecyclerView openCatalogue() throws Exception {
        main = AppHost.launch();
        drawer(main, R.id.nav_category);
        return main.findViewById(R.id.categoryRecyclerView);
    }

    /**
     * The short h470dp screen keeps the tree from laying out every row, so the next page only
     * loads once the list is scrolled.
     */
    @Test
    @Config(qualifiers = "h470dp")
    public void treeExpandsCollapsesPagesAndOpensShortcuts() throws Exception {
        // Forty more root categories, with sorting 101 to 140, are added to the served SQL before
        // launch, so the first download stores them.
        StringBuilder sql = new StringBuilder(new String(Files.readAllBytes(Paths.get("stubs/shop/shop.sql")), UTF_8));
        for (int i = 1; i <= 40; i++) {
            sql.append("INSERT INTO Category (id, parent_id, name, sorting) VALUES (" + (900 + i) + ", NULL, 'Раздел " + i + "', " + (100 + i) + ");\n");
        }
        shop.server.serve("shop.sql", sql.toString().getBytes(UTF_8));
        RecyclerView tree = openCatalogue();
        // the vendors row and the first page of 30 root categories
        assertEquals(31, tree.getAdapter().getItemCount());
        // The first texts are the vendors row with its number 4, then the first root categories.
        assertEquals(asList("Производители", "4", "Мясо", "Птица"), AppHost.texts(tree).subList(0, 4));
        tap(tree, "Мясо");
        // Tapping Мясо inserts its children under it, each followed by its number.
        assertEquals(asList("Мясо", "Говядина", "2", "Баранина", "4"), AppHost.texts(tree).subList(2, 7));
        // the user leaves the app and comes back: the open category still closes
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        tap(tree, "Мясо");
        assertEquals(31, tree.getAdapter().getItemCount());

        // Each 200-pixel scroll moves toward the list's end, and the loop stops when the count
        // changes or after 20 scrolls. The new 45 is the vendors row plus 44 roots, which means 4
        // sample roots besides the 40 added.
        for (int i = 0; i < 20 && tree.getAdapter().getItemCount() == 31; i++) {
            tree.scrollBy(0, 200);
            idle();
        }
        assertEquals(45, tree.getAdapter().getItemCount());

        List<CharSequence> titles = new ArrayList<>();
        // Each shortcut row is clicked and the toolbar title it sets is kept. Back then returns to
        // the catalogue for the next row.
        for (int row : new int[]{R.id.rl_vendors, R.id.rl_history, R.id.rl_news, R.id.rl_articles}) {
            click(main, row);
            titles.add(main.getToolbar().getTitle());
            back(main);
        }
        assertEquals(asList("Производители", "История", "Новости", "Статьи"), titles);
    }

    @Test
    public void categoryOffersSortSixWaysAndSwitchGridAndList() throws Exception {
        tap(openCatalogue(), "Мясо");
        tap(main.findViewById(R.id.categoryRecyclerView), "Баранина");
        assertEquals("Баранина", main.getToolbar().getTitle());
        RecyclerView list = main.findViewById(R.id.offerRecyclerView);
        Spinner sort = main.findViewById(R.id.offerListSortSpinner);
        // Only these two are the category's own offers. In the default order, Казы and Набор для
        // плова follow them as linked offers, and the other sorts show only the own two.
        String leg = "Баранья нога", ribs = "Рёбрышки бараньи";
        // default (own offers, then linked ones), new, discounted first, price up, price down, name
        List<List<String>> orders = asList(asList(leg, ribs, "Казы", "Набор для плова"), asList(leg, ribs),
                asList(ribs, leg), asList(ribs, leg), asList(leg, ribs), asList(leg, ribs));
        // Spinner position i matches entry i of orders. idle lets the list reload before it is
        // read.
        for (int i = 0; i < 6; i++) {
            sort.setSelection(i);
            idle();
            assertEquals("sort " + i, orders.get(i), offers(list));
        }

        // The list starts as a grid. The button switches it to a list and back without changing
        // the offers shown.
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        click(main, R.id.offerListChangeViewImageButton);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(asList(leg, ribs), offers(list));
        click(main, R.id.offerListChangeViewImageButton);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // Back returns to the catalogue, and the tree still shows the opened Баранина row.
        back(main);
        assertTrue(AppHost.texts(main.findViewById(R.id.categoryRecyclerView)).contains("Баранина"));
    }

    @Test
    public void vendorsListOpensTheOffersOfAVendor() throws Exception {
        // Vendors come in alphabetical order, each followed by its number.
        tap(openCatalogue(), "Производители");
        assertEquals(asList("Горное хозяйство", "3", "Птицефабрика Заря", "3", "Фермерское хозяйство Ахмедова", "2",
                "Халяль Маркет", "3"), texts(main));
        tap(view(main), "Горное хозяйство");
        assertEquals("Горное хозяйство", main.getToolbar().getTitle());
        assertEquals(asList("Рёбрышки бараньи", "Баранья нога", "Казы"), offers(main.findViewById(R.id.offerRecyclerView)));
    }

    @Test
    public void saleOffersComeWithTheLargestDiscountFirst() throws Exception {
        openCatalogue();
        click(main, R.id.rl_sale);
        // The sale row opens sale offers with the largest discount first.
        assertEquals("Распродажа", main.getToolbar().getTitle());
        assertEquals(asList("Курица целая", "Говядина, вырезка", "Рёбрышки бараньи", "Колбаса варёная халяль"),
                offers(main.findViewById(R.id.saleOffersRecyclerView)));
        // The first card's discount is (320 − 280) / 320 = 12.5 %, shown as the whole -13%.
        assertEquals(asList("-13%", "Курица целая", "Цена за 1 кг", "280.0 ₽", "320.0 ₽"), texts(main).subList(0, 5));
    }

    /**
     * True once an event whose data column equals this JSON string is stored.
     */
    private static boolean stored(String search) {
        return new Select().from(Event.class).where(Condition.column("data").eq(search)).hasData();
    }

    @Test
    public void searchFindsStemmedWordsInNamesThenDescriptionsSortsSwitchesAndIsStored() throws Exception {
        main = AppHost.launch();
        // The stemmer cuts the noun ending ья from говяжья, leaving говяж, which is found in one
        // name and two descriptions.
        search(main, "говяжья");
        RecyclerView found = main.findViewById(R.id.searchResultRecyclerView);
        String mince = "Фарш говяжий", loin = "Говядина, вырезка", soup = "Суповой набор";
        // the stem "говяж" is in the name of the first, in the descriptions of the others
        assertEquals(asList(mince, loin, soup), offers(found));
        // Sorts 1 and 2 reorder the same three results, and the list layout keeps the last order.
        Spinner sort = main.findViewById(R.id.searchResultSortSpinner);
        sort.setSelection(1);
        idle();
        assertEquals(asList(soup, mince, loin), offers(found));
        sort.setSelection(2);
        idle();
        assertEquals(asList(loin, mince, soup), offers(found));
        click(main, R.id.searchResultChangeViewImageButton);
        assertFalse(found.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(asList(loin, mince, soup), offers(found));

        // each word adds the offers the words before it did not find
        search(main, "говяжий индейки");
        // Both words are stemmed: говяжий loses the adjective ending ий, giving говяж, and индейки
        // loses the noun ending и, giving индейк. The second word adds only its own new offer
        // after the three.
        assertEquals(asList(mince, loin, soup, "Голень индейки"), offers(main.findViewById(R.id.searchResultRecyclerView)));
        // The statistic stores the query with its result count, here 3 for the first search.
        await(() -> stored("{\"query\":\"говяжья\",\"result\":3}"));
    }

    @Test
    public void emptySearchResultLinksToCatalogueViewedAndOrdered() throws Exception {
        main = AppHost.launch();
        // No offer matches, so the page shows its message and three links instead of results.
        search(main, "ананас");
        assertEquals(asList("По вашему запросу ничего не найдено", "Перейти в каталог", "Просмотренные товары",
                "Заказанные товары"), texts(main));
        click(main, R.id.catalogCategoryContainer);
        assertTrue(top(main) instanceof CategoriesFragment);
        back(main);
        click(main, R.id.viewedCategoryContainer);
        // The viewed link opens history on its first page, and the ordered link opens it on its
        // second.
        assertEquals(0, main.<ViewPager>findViewById(R.id.historyFragmentViewPager).getCurrentItem());
        back(main);
        click(main, R.id.orderedCategoryContainer);
        assertEquals(1, main.<ViewPager>findViewById(R.id.historyFragmentViewPager).getCurrentItem());
        // An empty search is stored too, with result 0.
        await(() -> stored("{\"query\":\"ананас\",\"result\":0}"));
    }

    @Test
    public void heartsFillTheFavouritesTabAndAPriceChangeShowsTheBadge() throws Exception {
        main = AppHost.launch();
        RecyclerView fresh = main.findViewById(R.id.newOffersRecyclerView);
        // Hearts are tapped on the new-offers cards, and the favourites tab lists the later one
        // first.
        tap(fresh, "Говядина, вырезка", R.id.offerCardFavoriteButton);
        tap(fresh, "Казы", R.id.offerCardFavoriteButton);

        // The tab is found by its caption text and tapped through that text's parent view.
        tap((View) find(main.findViewById(R.id.app_bar_main_container), "ИЗБРАННОЕ").getParent());
        RecyclerView favorites = main.findViewById(R.id.favoritesRecyclerView);
        assertEquals(asList("Казы", "Говядина, вырезка"), offers(favorites));
        // Tapping the heart again removes the offer from the tab at once.
        tap(favorites, "Казы", R.id.offerCardFavoriteButton);
        assertEquals(asList("Говядина, вырезка"), offers(favorites));

        // the shop lowers the price of the favourite; the update marks the drawer's favourites item
        String sql = new String(Files.readAllBytes(Paths.get("stubs/shop/shop.sql")), UTF_8);
        // The served SQL now carries 850 instead of 890 after offer 101's catalogue path, so the
        // next update stores the lower price.
        shop.server.serve("shop.sql", sql.replace("catalog/101', 890,", "catalog/101', 850,").getBytes(UTF_8));
        View sale = badge(main, R.id.nav_favorites, R.id.tv_navigation_favorites_indicator);
        assertEquals(View.GONE, sale.getVisibility());
        // After the update from the drawer has run, the favourites badge shows, and opening
        // favourites hides it again.
        drawer(main, R.id.nav_update);
        AppHost.runStartedServices();
        assertEquals(View.VISIBLE, sale.getVisibility());
        drawer(main, R.id.nav_favorites);
        assertEquals(View.GONE, sale.getVisibility());
    }

    @Test
    public void newsAndArticlesCountUnreadOpenTheirLinksAndHideWhenNone() throws Exception {
        main = AppHost.launch();
        // Both unread badges use the same indicator id inside their own drawer items.
        TextView unreadNews = (TextView) badge(main, R.id.nav_news, R.id.navigationDrawerCartIndicator);
        TextView unreadArticles = (TextView) badge(main, R.id.nav_articles, R.id.navigationDrawerCartIndicator);
        // Both counts are 3 on a first launch, and opening a list hides its badge.
        assertEquals(asList("3", "3"), asList(unreadNews.getText().toString(), unreadArticles.getText().toString()));

        drawer(main, R.id.nav_news);
        assertEquals(View.GONE, unreadNews.getVisibility());
        assertEquals(asList("Скидки на говядину и баранину", "Новая поставка птицы", "Бесплатная доставка от 5000 рублей"),
                titles(main.findViewById(R.id.rv_news), R.id.tv_item_news_title));
        tap(view(main), "Новая поставка птицы");
        assertTrue(top(main) instanceof NewsDetailFragment);
        // The news detail links the category Курица, and tapping it opens that category's offers.
        tap(view(main), "Курица");
        assertEquals("Курица", main.getToolbar().getTitle());
        assertEquals(asList("Филе куриное", "Курица целая"), offers(main.findViewById(R.id.offerRecyclerView)));

        drawer(main, R.id.nav_articles);
        assertEquals(View.GONE, unreadArticles.getVisibility());
        tap(view(main), "Как выбрать говядину");
        assertTrue(top(main) instanceof ArticleDetailFragment);
        // The article lists its linked offers, and tapping one opens the offer screen.
        assertEquals(asList("Говядина, вырезка", "Фарш говяжий"), offers(main.findViewById(R.id.rv_news_links_list)));
        tap(view(main), "Фарш говяжий");
        assertTrue(top(main) instanceof OfferDetailFragment);

        // the shop drops its news and articles: the update hides their drawer items
        shop.server.serve("news.sql", new byte[0]).serve("articles.sql", new byte[0]);
        // After empty news and articles files are served and the update has run, both drawer items
        // are hidden.
        drawer(main, R.id.nav_update);
        AppHost.runStartedServices();
        assertFalse(drawerItem(main, R.id.nav_news).isVisible() || drawerItem(main, R.id.nav_articles).isVisible());
    }
}
