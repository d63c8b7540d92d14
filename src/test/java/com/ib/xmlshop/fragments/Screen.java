/*
 * Static helpers that act on a MainActivity the way a user would and read what it shows. Each
 * action idles the main looper afterwards, so its effects are visible to the next assertion. Taps
 * go through performClick, and text lookups search visible views depth first and fail with the
 * texts that were shown.
 */
package com.ib.xmlshop.fragments;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ib.xmlshop.AppHost;
import com.ib.xmlshop.R;
import com.ib.xmlshop.activities.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.ib.xmlshop.AppHost.idle;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * What a user does on the running app (taps on views and shown texts, drawer, toolbar search, dialogs)
 * and what it shows.
 */
public final class Screen {
    private Screen() {
    }

    /** The fragment shown in the main screen's container. */
    public static Fragment top(MainActivity main) {
        // Null when the container holds no fragment, in which case view() throws on it.
        return main.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
    }

    public static View view(MainActivity main) {
        return top(main).getView();
    }

    public static List<String> texts(MainActivity main) {
        // Reads only the container's view tree, so toolbar and drawer texts are left out.
        return AppHost.texts(main.findViewById(R.id.mainFragmentContainer));
    }

    public static MenuItem drawerItem(MainActivity main, int itemId) {
        return main.<NavigationView>findViewById(R.id.nav_view).getMenu().findItem(itemId);
    }

    /** The view {@code id} of the drawer item's badge. */
    public static View badge(MainActivity main, int itemId, int id) {
        // The badge sits inside the menu item's action view.
        return drawerItem(main, itemId).getActionView().findViewById(id);
    }

    public static void drawer(MainActivity main, int itemId) {
        // Calls the activity's drawer listener directly with the menu item, instead of opening the
        // drawer and clicking.
        main.onNavigationItemSelected(drawerItem(main, itemId));
        idle();
    }

    public static void search(MainActivity main, String query) {
        MenuItem item = main.getToolbar().getMenu().findItem(R.id.action_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, true);
        idle();
    }

    public static void back(MainActivity main) {
        main.onBackPressed();
        idle();
    }

    public static void click(MainActivity main, int id) {
        tap(main.findViewById(id));
    }

    /** Clicks the view, which must take the click. */
    public static void tap(View view) {
        // performClick returns false when the view has no click listener, so a tap that nothing
        // takes fails the test here.
        assertTrue(view.performClick());
        idle();
    }

    /** Clicks the view {@code id} of the row. */
    public static void tap(View row, int id) {
        tap(row.findViewById(id));
    }

    /** Taps the shown text (the nearest view around it that takes clicks), or view id of its row. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        tap(view);
    }

    public static void tap(View root, String text, int id) {
        View view = find(root, text);
        while (view.findViewById(id) == null) view = (View) view.getParent();
        view.findViewById(id).performClick();
        idle();
    }

    /** Picks entry {@code which} of the choice dialog shown. */
    public static void pick(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.getListView();
        // The item view is built from the adapter because performItemClick needs one, and position
        // and id are both passed as which.
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        idle();
    }

    public static View find(View root, String text) {
        View found = findIn(root, text);
        assertNotNull(text + " not shown in " + AppHost.texts(root), found);
        return found;
    }

    private static View findIn(View view, String text) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden rows and
        // GONE fields never match.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Only an exact match on the whole text counts, and the first one in child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findIn(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public static List<String> offers(RecyclerView list) {
        return titles(list, R.id.offerCardTitle);
    }

    public static List<String> titles(RecyclerView list, int id) {
        List<String> titles = new ArrayList<>();
        // A RecyclerView's children are only its attached rows, so rows scrolled out of view are
        // not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return titles;
    }
}
