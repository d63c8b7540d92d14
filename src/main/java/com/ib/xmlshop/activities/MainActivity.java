/*
 * Hosts the main screen: a navigation drawer, a toolbar and one fragment container, where each
 * navigation choice replaces the shown fragment and adds the change to the back stack. On creation
 * it sets the drawer items' visibility and counters from the repositories and the settings
 * preferences. It picks the first fragment from the "initiator" extra. It also starts a database
 * refresh through InsertService when the stored last-update time is more than three hours old.
 * updateDatabase registers updateDbBroadcastReceiver, starts the service and shows a progress bar;
 * the receiver's reply restores the views, refreshes every counter and unregisters the receiver,
 * so each registration serves one reply. The cart size feeds the toolbar badge, the drawer badge,
 * the launcher badge and a notification that reopens this activity on the cart.
 */
package com.ib.xmlshop.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ib.xmlshop.R;
import com.ib.xmlshop.data.CommonDataRepository;
import com.ib.xmlshop.data.NewsRepository;
import com.ib.xmlshop.data.model.Shop;
import com.ib.xmlshop.data.model.TypeRecyclerView;
import com.ib.xmlshop.data.repositories.CartRepository;
import com.ib.xmlshop.fragments.AboutShopFragment;
import com.ib.xmlshop.fragments.CartFragment;
import com.ib.xmlshop.fragments.FavoriteOffersFragment;
import com.ib.xmlshop.fragments.HistoryFragment;
import com.ib.xmlshop.fragments.MainFragment;
import com.ib.xmlshop.fragments.NewOffersFragment;
import com.ib.xmlshop.fragments.NewsListFragment;
import com.ib.xmlshop.fragments.SearchResultFragment;
import com.ib.xmlshop.fragments.SettingsFragment;
import com.ib.xmlshop.services.InsertService;

import java.util.Date;

import me.leolin.shortcutbadger.ShortcutBadger;

import timber.log.Timber;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Key in the instance-state bundle that holds the display type's enum name across recreation.
     */
    private static final String TAG_TYPE_VIEW = "TAG_TYPE_VIEW";
    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;
    private android.support.v7.widget.Toolbar toolbar;
    private NavigationView navigationView;
    /**
     * Created once in onCreate. It is registered in updateDatabase and unregistered at the end of
     * its own onReceive, so it is registered only while an update is running.
     */
    private BroadcastReceiver updateDbBroadcastReceiver;
    private ProgressBar progressBar;
    private RelativeLayout mainContainer;
    private TextView mainErrorTextView;
    /**
     * List display mode shared with fragments through the getter and setter. It is GRID on a fresh
     * start and is restored by enum name after recreation.
     */
    private TypeRecyclerView typeRecyclerView;

    /**
     * Holds the activity itself so the anonymous search listener and the Toasts can reach it.
     */
    private Context context;
    /**
     * Incremented before each cart notification is posted, so the first one gets id 1 and each
     * later one a new id.
     */
    private int notificationID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // valueOf throws when the key is missing or the stored name matches no constant. In that
        // case the exception is only logged and the field is not set from the bundle.
        if (savedInstanceState != null) {
            try {
                typeRecyclerView = TypeRecyclerView.valueOf(savedInstanceState.getString(TAG_TYPE_VIEW));
            } catch (Exception e) {
                Timber.e(e);
            }
        } else typeRecyclerView = TypeRecyclerView.GRID;
        context = this;
        setContentView(R.layout.activity_main);
        progressBar = findViewById(R.id.mainProgressBar);
        mainContainer = findViewById(R.id.mainFragmentContainer);
        mainErrorTextView = findViewById(R.id.mainErrorTextView);

        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        setSupportActionBar(toolbar);

        // The toggle links the drawer to the toolbar's navigation icon, and syncState sets that
        // icon to match whether the drawer is open now.
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.syncState();
        // The menu and the header are inflated here in code, so the menu items below exist only
        // after this call.
        navigationView.inflateMenu(R.menu.activity_main_drawer);
        final View navView = navigationView.inflateHeaderView(R.layout.nav_header_main);
        configureNavigationDrawer(navView);
        // News is hidden when the repository holds none. Otherwise it gets an action-view layout
        // whose TextView is filled with the unread count by setDrawerArticlesNewsIndicatorValue.
        MenuItem newsMenu = navigationView.getMenu().findItem(R.id.nav_news);
        if (newsMenu != null) {
            if (NewsRepository.isNewsEmpty())
                newsMenu.setVisible(false);
            else {
                newsMenu.setVisible(true);
                MenuItemCompat.setActionView(newsMenu, R.layout.menu_item_news_drawer);
            }
        }
        // Articles follow the same rule as news and use the same action-view layout.
        MenuItem articlesMenu = navigationView.getMenu().findItem(R.id.nav_articles);
        if (articlesMenu != null) {
            if (NewsRepository.isArticlesEmpty())
                articlesMenu.setVisible(false);
            else {
                articlesMenu.setVisible(true);
                MenuItemCompat.setActionView(articlesMenu, R.layout.menu_item_news_drawer);
            }
        }
        // Must run after the action views are attached, because it finds its counter views inside
        // them. Hidden items are skipped.
        setDrawerArticlesNewsIndicatorValue();
        // The cart item gets its counter layout before setDrawerCartIndicatorValue looks up the
        // counter view inside it.
        MenuItem cartMenu = navigationView.getMenu().findItem(R.id.nav_cart);
        if (cartMenu != null)
            MenuItemCompat.setActionView(cartMenu, R.layout.menu_item_cart_drawer);
        setDrawerCartIndicatorValue();

        // The favorites layout holds the sale marker that setDrawerFavoritesSaleIndicator shows or
        // hides.
        MenuItem favoritesMenu = navigationView.getMenu().findItem(R.id.nav_favorites);
        if (favoritesMenu != null)
            MenuItemCompat.setActionView(favoritesMenu, R.layout.menu_item_favorites_drawer);
        setDrawerFavoritesSaleIndicator();

        // The call item appears only when a shop with a non-null phone is stored. The click
        // handler also requires the phone to be non-empty before dialing.
        MenuItem phone = navigationView.getMenu().findItem(R.id.nav_call);
        Shop shop = CommonDataRepository.getShopFromDataBase();
        if (phone != null) {
            if (shop != null && shop.getPhone() != null)
                phone.setVisible(true);
            else
                phone.setVisible(false);
        }

        navigationView.setNavigationItemSelectedListener(this);
        // Handles the update service's reply. On success it shows fresh content and refreshes the
        // counters. On failure it shows the error text only when no shop data exists yet;
        // otherwise the older data stays visible.
        updateDbBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String result = intent.getStringExtra("com.mainapp.halyalmeat_SERVICE_TAG_RESULT");
                if (result.equals("com.mainapp.halyalmeat_SERVICE_RESULT_SUCCESS")) {
                    Toast.makeText(context, R.string.toast_update_success, Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    mainErrorTextView.setVisibility(View.GONE);
                    mainContainer.setVisibility(View.VISIBLE);
                    Shop shop1 = CommonDataRepository.getShopFromDataBase();
                    if (getSupportActionBar() != null) {
                        if (shop1 != null)
                            getSupportActionBar().setTitle(shop1.getName());
                    }
                    //recreate drawer toggle
                    toggle = new ActionBarDrawerToggle(
                            MainActivity.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                    toggle.syncState();

                    // The counters are recomputed here because the update may have changed the
                    // cart, favorites, news and articles tables.
                    setDrawerCartIndicatorValue();
                    setToolbarCartIndicatorValue();
                    setDrawerFavoritesSaleIndicator();
                    // updateArticlesNewsDrawerMenu only hides items that became empty, so the
                    // counter refresh on the next line still skips items that were hidden at
                    // creation.
                    updateArticlesNewsDrawerMenu();
                    setDrawerArticlesNewsIndicatorValue();
                    // The shown main screen's new offers are read again from the updated tables.
                    Fragment shown = getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
                    if (shown instanceof MainFragment) {
                        // Only the direct children of the shown MainFragment are searched for the
                        // new-offers tab.
                        for (Fragment tab : shown.getChildFragmentManager().getFragments()) {
                            if (tab instanceof NewOffersFragment) ((NewOffersFragment) tab).updateNewOffers();
                        }
                    }
                } else {
                    Toast.makeText(context, R.string.toast_update_fail, Toast.LENGTH_SHORT).show();
                    Shop shop1 = CommonDataRepository.getShopFromDataBase();
                    if (shop1 == null) {
                        progressBar.setVisibility(View.GONE);
                        mainContainer.setVisibility(View.GONE);
                        mainErrorTextView.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        mainErrorTextView.setVisibility(View.GONE);
                        mainContainer.setVisibility(View.VISIBLE);
                    }
                }
                // Unregistering after each reply lets the next updateDatabase register the same
                // receiver again.
                unregisterReceiver(updateDbBroadcastReceiver);
            }
        };

        // A stored shop with a null name leaves the toolbar title unchanged. No stored shop at all
        // gives the fallback string.
        if (shop != null) {
            if (shop.getName() != null)
                toolbar.setTitle(shop.getName());
        } else toolbar.setTitle(getResources().getString(R.string.about_shop_info_name));
        // The initiator is replaced with "used" so later reads of getIntent in this activity match
        // no branch and do not open the screen again. A recreated activity gets the first intent
        // back with its fragments, so its initiator is not read. An unknown or missing initiator
        // adds no fragment.
        String initiator = savedInstanceState == null ? getIntent().getStringExtra("initiator") : null;
        // "splash" and "main" both open MainFragment. "cart" comes from the cart notification
        // built in showShortcutBadger.
        if ("splash".equals(initiator)) {
            final Intent intent = new Intent();
            intent.putExtra("initiator", "used");
            setIntent(intent);
            getSupportFragmentManager().beginTransaction().replace(R.id.mainFragmentContainer, new MainFragment()).addToBackStack(null).commit();
        } else if ("main".equals(initiator)) {
            final Intent intent = new Intent();
            intent.putExtra("initiator", "used");
            setIntent(intent);
            getSupportFragmentManager().beginTransaction().replace(R.id.mainFragmentContainer, new MainFragment()).addToBackStack(null).commit();
        } else if ("cart".equals(initiator)) {
            final Intent intent = new Intent();
            intent.putExtra("initiator", "used");
            setIntent(intent);
            getSupportFragmentManager().beginTransaction().replace(R.id.mainFragmentContainer, new CartFragment()).addToBackStack(null).commit();
        } else if ("favorites".equals(initiator)) {
            final Intent intent = new Intent();
            intent.putExtra("initiator", "used");
            setIntent(intent);
            getSupportFragmentManager().beginTransaction().replace(R.id.mainFragmentContainer, new FavoriteOffersFragment()).addToBackStack(null).commit();
        }

        // This runs on every onCreate, including recreation after a configuration change, so a
        // stale refresh time starts an update then as well.
        checkNextUpdateDate();
    }

    /**
     * Refreshing on both start and stop keeps the launcher badge and the notification in step with
     * the cart when the user enters or leaves.
     */
    @Override
    protected void onStop() {
        super.onStop();
        showShortcutBadger();
    }

    @Override
    protected void onStart() {
        super.onStart();
        showShortcutBadger();
    }

    /**
     * The enum name is saved here and read back both in onCreate and in onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(TAG_TYPE_VIEW, typeRecyclerView.name());
        super.onSaveInstanceState(outState);
    }

    /**
     * This runs after onStart and reads the same key again, failing in the same logged way as
     * onCreate when the name is absent or unknown.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            typeRecyclerView = TypeRecyclerView.valueOf(savedInstanceState.getString(TAG_TYPE_VIEW));

        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Back first closes an open drawer; only with the drawer closed does it go back through the
     * fragment back stack.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {

            drawer.closeDrawer(GravityCompat.START);

        } else {

            super.onBackPressed();

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The share action is hidden on this screen.
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem shareItem = menu.findItem(R.id.action_share);

        if (shareItem != null)
            shareItem.setVisible(false);
        final MenuItem cartItem = menu.findItem(R.id.action_cart);

        if (cartItem != null) {
            // A custom action view does not pass its clicks on to the menu, so the listener
            // forwards them to onOptionsItemSelected to open the cart.
            MenuItemCompat.setActionView(cartItem, R.layout.icon_cart_indicator);
            final View notifyCart = MenuItemCompat.getActionView(cartItem);
            notifyCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(cartItem);
                }
            });
            // The toolbar counter can be filled only now, because setToolbarCartIndicatorValue
            // finds the cart item through the toolbar's menu.
            setToolbarCartIndicatorValue();
        }

        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);

        final SearchView searchView = (SearchView) searchMenuItem.getActionView();

        // A submitted query is passed under the "search" argument to a new SearchResultFragment
        // that replaces the container, and the search view then collapses. Text changes are
        // ignored, so no results appear while typing.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Bundle args = new Bundle();
                args.putString("search", query);
                SearchResultFragment searchResultFragment = new SearchResultFragment();
                searchResultFragment.setArguments(args);
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.mainFragmentContainer,
                        searchResultFragment).addToBackStack(null).commit();
                searchMenuItem.collapseActionView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                return false;

            }

        });

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cart icon and its custom view both end here and open CartFragment in the container.
        if (item.getItemId() == R.id.action_cart) {
            CartFragment fragment = new CartFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.mainFragmentContainer, fragment).addToBackStack(null).commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_main) {
            MainFragment mainFragment = new MainFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.mainFragmentContainer, mainFragment).addToBackStack(null).commit();
        } else if (id == R.id.nav_update) {
            updateDatabase();
        } else if (id == R.id.nav_category) {
            // Catalog and favorites reuse MainFragment and choose the starting tab with the
            // "tabName" argument ("catalog" or "fav").
            MainFragment mainFragment = new MainFragment();
            Bundle args = new Bundle();
            args.putString("tabName", "catalog");
            mainFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.mainFragmentContainer, mainFragment).addToBackStack(null).commit();
        } else if (id == R.id.nav_favorites) {
            SharedPreferences prefs = getSharedPreferences(
                    "com.mainapp.halyalmeat_shared_preferences_settings", Context.MODE_PRIVATE);
            // The favorites sale flag is cleared before the indicator refresh, so opening
            // favorites hides the sale marker.
            prefs.edit().putBoolean("com.mainapp.halyalmeat_PREFERENCE_FAVORITES_SALE", false).apply();
            setDrawerFavoritesSaleIndicator();
            MainFragment mainFragment = new MainFragment();
            Bundle args = new Bundle();
            args.putString("tabName", "fav");
            mainFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.mainFragmentContainer, mainFragment).addToBackStack(null).commit();
        } else if (id == R.id.nav_about) {
            AboutShopFragment aboutShopFragment = new AboutShopFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.mainFragmentContainer, aboutShopFragment).addToBackStack(null).commit();
        } else if (id == R.id.nav_call) {
            Shop shop = CommonDataRepository.getShopFromDataBase();
            if (shop != null) {
                if (!TextUtils.isEmpty(shop.getPhone())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with the number filled in but places no call.
                    intent.setData(Uri.parse("tel:" + shop.getPhone()));
                    startActivity(intent);
                }
            }
        } else if (id == R.id.nav_history) {
            HistoryFragment historyFragment = new HistoryFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.mainFragmentContainer, historyFragment).addToBackStack(null).commit();
        } else if (id == R.id.nav_cart) {
            CartFragment fragment = new CartFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.mainFragmentContainer, fragment).addToBackStack(null).commit();
        } else if (id == R.id.nav_settings) {
            SettingsFragment fragment = new SettingsFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.mainFragmentContainer, fragment).addToBackStack(null).commit();
        } else if (id == R.id.nav_news) {
            SharedPreferences prefs = getSharedPreferences(
                    "com.mainapp.halyalmeat_shared_preferences_settings", Context.MODE_PRIVATE);
            // Saving the current time as last-seen news makes the recount on the next lines show
            // zero for news dated before now.
            prefs.edit().putLong("com.mainapp.halyalmeat_PREFERENCE_LAST_SEE_NEWS_DATE", System.currentTimeMillis()).apply();
            NewsListFragment newsListFragment = NewsListFragment.newInstanceNews();
            getSupportFragmentManager().beginTransaction().replace(R.id.mainFragmentContainer, newsListFragment).addToBackStack(null).commit();
            setDrawerArticlesNewsIndicatorValue();
        } else if (id == R.id.nav_articles) {
            SharedPreferences prefs = getSharedPreferences(
                    "com.mainapp.halyalmeat_shared_preferences_settings", Context.MODE_PRIVATE);
            // The same last-seen reset as for news, applied to articles.
            prefs.edit().putLong("com.mainapp.halyalmeat_PREFERENCE_LAST_SEE_ARTICLE_DATE", System.currentTimeMillis()).apply();
            NewsListFragment newsListFragment = NewsListFragment.newInstanceArticles();
            getSupportFragmentManager().beginTransaction().replace(R.id.mainFragmentContainer, newsListFragment).addToBackStack(null).commit();
            setDrawerArticlesNewsIndicatorValue();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Fills the drawer header title with the stored shop name. With no shop or a null name, the
     * layout's own text stays.
     */
    private void configureNavigationDrawer(View navigationHeaderView) {
        TextView textView = navigationHeaderView.findViewById(R.id.navigationTitleTextView);
        Shop shop = CommonDataRepository.getShopFromDataBase();
        if (shop == null)
            return;
        if (shop.getName() != null)
            textView.setText(shop.getName());
    }

    /**
     * Shows the cart size on the toolbar badge, for example "3" for three offers, and hides the
     * badge at zero. It does nothing until the options menu holds the cart item. It then also
     * refreshes the launcher badge and the notification.
     */
    public void setToolbarCartIndicatorValue() {
        MenuItem cartItem = getToolbar().getMenu().findItem(R.id.action_cart);
        if (cartItem != null) {
            TextView notifyTextView = cartItem.getActionView().findViewById(R.id.iconCartIndicatorValue);
            final int cartItems = CartRepository.getInCartOffers().size();
            if (cartItems > 0) {
                notifyTextView.setVisibility(View.VISIBLE);
                String count = String.valueOf(cartItems);
                notifyTextView.setText(count);
            } else notifyTextView.setVisibility(View.GONE);
            showShortcutBadger();
        }
    }

    /**
     * The drawer counterpart of the toolbar badge, using the same cart size and the same rule of
     * hiding at zero.
     */
    public void setDrawerCartIndicatorValue() {
        MenuItem cartMenu = navigationView.getMenu().findItem(R.id.nav_cart);
        if (cartMenu != null) {
            TextView notifyTextView = cartMenu.getActionView().findViewById(R.id.navigationDrawerCartIndicator);
            final int cartItems = CartRepository.getInCartOffers().size();
            if (cartItems > 0) {
                notifyTextView.setVisibility(View.VISIBLE);
                String count = String.valueOf(cartItems);
                notifyTextView.setText(count);
            } else notifyTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Counts items newer than the stored last-seen time. The default is 0, the epoch, so an item
     * that was never opened counts every entry dated after it. Both items look up the same view id
     * because they share one action-view layout. Hidden items are skipped.
     */
    public void setDrawerArticlesNewsIndicatorValue() {
        SharedPreferences prefs = getSharedPreferences(
                "com.mainapp.halyalmeat_shared_preferences_settings", Context.MODE_PRIVATE);
        MenuItem articles = navigationView.getMenu().findItem(R.id.nav_articles);
        if (articles != null && articles.isVisible()) {
            TextView notifyTextView = articles.getActionView().findViewById(R.id.navigationDrawerCartIndicator);
            long date = prefs.getLong("com.mainapp.halyalmeat_PREFERENCE_LAST_SEE_ARTICLE_DATE", 0);
            int count = NewsRepository.getArticlesAfterDateCount(new Date(date));
            if (count > 0) {
                notifyTextView.setVisibility(View.VISIBLE);
                String countStr = String.valueOf(count);
                notifyTextView.setText(countStr);
            } else notifyTextView.setVisibility(View.GONE);
        }
        MenuItem news = navigationView.getMenu().findItem(R.id.nav_news);
        if (news != null && news.isVisible()) {
            TextView notifyTextView = news.getActionView().findViewById(R.id.navigationDrawerCartIndicator);
            long date = prefs.getLong("com.mainapp.halyalmeat_PREFERENCE_LAST_SEE_NEWS_DATE", 0);
            int count = NewsRepository.getNewsAfterDateCount(new Date(date));
            if (count > 0) {
                notifyTextView.setVisibility(View.VISIBLE);
                String countStr = String.valueOf(count);
                notifyTextView.setText(countStr);
            } else notifyTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The sale marker follows a stored boolean that defaults to false. In this activity the flag
     * is only cleared, when favorites is opened.
     */
    public void setDrawerFavoritesSaleIndicator() {
        SharedPreferences prefs = getSharedPreferences(
                "com.mainapp.halyalmeat_shared_preferences_settings", Context.MODE_PRIVATE);
        MenuItem favoritesMenu = navigationView.getMenu().findItem(R.id.nav_favorites);
        if (favoritesMenu != null) {
            TextView notifyTextView = favoritesMenu.getActionView().findViewById(R.id.tv_navigation_favorites_indicator);
            boolean hasFavoritesSale = prefs.getBoolean("com.mainapp.halyalmeat_PREFERENCE_FAVORITES_SALE", false);
            if (hasFavoritesSale) {
                notifyTextView.setVisibility(View.VISIBLE);
            } else {
                notifyTextView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Only hides items whose repository is now empty and never shows them again. The null check
     * allows calls before onCreate has set navigationView.
     */
    public void updateArticlesNewsDrawerMenu() {
        if (navigationView == null)
            return;
        MenuItem newsMenu = navigationView.getMenu().findItem(R.id.nav_news);
        if (newsMenu != null) {
            if (NewsRepository.isNewsEmpty())
                newsMenu.setVisible(false);
        }
        MenuItem articlesMenu = navigationView.getMenu().findItem(R.id.nav_articles);
        if (articlesMenu != null) {
            if (NewsRepository.isArticlesEmpty())
                articlesMenu.setVisible(false);
        }
    }

    /**
     * Example: a stored time of 0, meaning no update yet, gives now minus 0, far above 10,800,000
     * ms (3 × 3,600,000), so an update starts.
     */
    private void checkNextUpdateDate() {
        long lastTimeUpdateDate = getSharedPreferences("com.mainapp.halyalmeat_shared_preferences_settings", Context.MODE_PRIVATE).getLong("com.mainapp.halyalmeat_preference_last_update_date", 0L);
        long now = System.currentTimeMillis();
        // update when the last one is older than 3 hours
        if (now - lastTimeUpdateDate > 10800000L) {
            updateDatabase();
        }
    }

    /**
     * The receiver is registered before the service starts, so the reply is not missed. The
     * content and the error text stay hidden behind the progress bar until onReceive runs.
     */
    public void updateDatabase() {
        Toast.makeText(context, R.string.toast_update_start, Toast.LENGTH_SHORT).show();
        final IntentFilter intentFilter = new IntentFilter("com.mainapp.halyalmeat_SERVICE_UPDATE");
        registerReceiver(updateDbBroadcastReceiver, intentFilter);
        startService(InsertService.createUpdateIntent(context));

        mainContainer.setVisibility(View.GONE);
        mainErrorTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public DrawerLayout getDrawer() {
        return drawer;
    }

    /**
     * The toggle is replaced after each successful update, so callers should fetch it here rather
     * than keep an old reference.
     */
    public ActionBarDrawerToggle getToggle() {
        return toggle;
    }

    public void setToggle(ActionBarDrawerToggle toggle) {
        this.toggle = toggle;
    }

    public android.support.v7.widget.Toolbar getToolbar() {
        return toolbar;
    }

    public TypeRecyclerView getTypeRecyclerView() {
        return typeRecyclerView;
    }

    public void setTypeRecyclerView(TypeRecyclerView typeRecyclerView) {
        this.typeRecyclerView = typeRecyclerView;
    }

    /**
     * Returns the pager's View visibility when the current layout contains it, or -1 when it does
     * not. -1 matches none of VISIBLE, INVISIBLE or GONE, so callers can tell the pager is absent.
     */
    public int getToolbarTabLayoutVisibility() {
        ViewPager viewPager = findViewById(R.id.mainFragmentViewPager);
        if (viewPager != null) {
            return viewPager.getVisibility();
        }
        return -1;
    }

    /**
     * Sets the launcher badge to the cart size, where zero clears it. It then cancels all of this
     * app's notifications and, if the cart is not empty, posts a new one under a new id. Tapping
     * the notification starts MainActivity with initiator "cart", which onCreate turns into
     * CartFragment. The auto-cancel flag removes the notification on tap, and the badge library
     * receives the count together with the notification.
     */
    public void showShortcutBadger() {
        final int cartItems = CartRepository.getInCartOffers().size();
        ShortcutBadger.applyCount(context, cartItems);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        if (cartItems == 0)
            return;
        notificationID++;
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("initiator", "cart");
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
        Notification.Builder builder =
                new Notification.Builder(getApplicationContext())
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(getResources().getString(R.string.notification_text))
                        .setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.ic_launcher);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        ShortcutBadger.applyNotification(getApplicationContext(), notification, cartItems);
        notificationManager.notify(notificationID, notification);
    }

}
