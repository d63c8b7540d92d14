package com.ib.xmlshop.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;

import com.ib.xmlshop.R;
import com.ib.xmlshop.activities.MainActivity;
import com.ib.xmlshop.data.model.TypeRecyclerView;

/**
 * Base of the screens hosted by MainActivity: toolbar title, icons and navigation, and the list
 * type (grid or list) shared by all offer lists. Every helper does nothing when the host is not
 * MainActivity.
 */
public class BaseFragment extends Fragment {

    private MainActivity getMainActivity() {
        if (getActivity() instanceof MainActivity) {
            return (MainActivity) getActivity();
        }
        return null;
    }

    /**
     * Goes through the support action bar: a title set on the Toolbar itself is replaced by the
     * activity's title when the activity finishes creating.
     */
    public void setToolbarTitle(String title) {
        MainActivity activity = getMainActivity();
        if (activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Shows the drawer icon again. A new toggle is made, because back navigation replaced the
     * toolbar's click listener with its own.
     */
    public void setToolbarHomeNavigation() {
        MainActivity activity = getMainActivity();
        if (activity == null) {
            return;
        }
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, activity.getDrawer(),
                activity.getToolbar(), R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.syncState();
        activity.setToggle(toggle);
    }

    /**
     * Shows the back arrow, whose click acts as the Back key.
     */
    public void setToolbarBackNavigation() {
        final MainActivity activity = getMainActivity();
        if (activity == null) {
            return;
        }
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        }
        activity.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public void hideShareToolbarIcon() {
        hideToolbarIcon(R.id.action_share);
    }

    public void hideSearchToolbarIcon() {
        hideToolbarIcon(R.id.action_search);
    }

    public void hideCartToolbarIcon() {
        hideToolbarIcon(R.id.action_cart);
    }

    /**
     * The item is absent until the options menu has been inflated; then nothing happens.
     */
    private void hideToolbarIcon(int itemId) {
        MainActivity activity = getMainActivity();
        if (activity == null) {
            return;
        }
        MenuItem item = activity.getToolbar().getMenu().findItem(itemId);
        if (item != null) {
            item.setVisible(false);
        }
    }

    /**
     * The list type is kept by MainActivity, so every list screen shares it. Null when none is
     * stored.
     */
    public TypeRecyclerView getTypeView() {
        MainActivity activity = getMainActivity();
        return activity != null ? activity.getTypeRecyclerView() : null;
    }

    public void setTypeView(TypeRecyclerView typeRecyclerView) {
        MainActivity activity = getMainActivity();
        if (activity != null) {
            activity.setTypeRecyclerView(typeRecyclerView);
        }
    }
}
