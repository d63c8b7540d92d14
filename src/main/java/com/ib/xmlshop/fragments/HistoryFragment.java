/*
 * Hosts a three-tab history screen for viewed offers, ordered offers and orders, each a child
 * fragment in a ViewPager. The tab strip is inflated on its own and added to the activity's app
 * bar container in onStart, and that container is emptied in onStop. An optional "tabName"
 * argument chooses the starting page.
 */
package com.ib.xmlshop.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ib.xmlshop.R;
import com.ib.xmlshop.adapters.MainViewPagerAdapter;
import com.ib.xmlshop.utils.Utils;

public class HistoryFragment extends BaseFragment {
    private ViewPager historyViewPager;
    private TabLayout historyTabLayout;

    public static HistoryFragment newInstance(Bundle arguments) {
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);
        // The pager is kept here so that initHistoryTabs, which runs in onViewCreated, can attach
        // the adapter to it.
        historyViewPager = rootView.findViewById(R.id.historyFragmentViewPager);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getResources().getString(R.string.nav_title_history));
        hideShareToolbarIcon();
        setToolbarHomeNavigation();
        initHistoryTabs();
        // "ordered" opens page 1 and "history" opens page 2. Any other or missing name opens page
        // 0, and no arguments leaves the pager at its default page.
        if (getArguments() != null) {
            String tabName = getArguments().getString("tabName");
            if (tabName != null && "ordered".equals(tabName)) {
                historyViewPager.setCurrentItem(1);
            }
            else if (tabName != null && "history".equals(tabName)) {
                historyViewPager.setCurrentItem(2);
            }
            else {
                historyViewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        FrameLayout frameLayout = getActivity().findViewById(R.id.app_bar_main_container);
        // onViewCreated runs before onStart, so the tab layout already exists here.
        frameLayout.addView(historyTabLayout);
    }

    @Override
    public void onStop() {
        FrameLayout frameLayout = getActivity().findViewById(R.id.app_bar_main_container);
        // This removes every child of the container, including this tab layout. Because it has no
        // parent afterwards, onStart can add it again after a restart.
        frameLayout.removeAllViews();
        super.onStop();
    }

    private void initHistoryTabs() {
        // It is inflated without a parent so that onStart can attach it to the app bar container.
        historyTabLayout = (TabLayout) LayoutInflater.from(getContext()).inflate(R.layout.app_tab_layout, null);
        if (Utils.isTablet(getContext())) {
            historyTabLayout.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        MainViewPagerAdapter viewPagerAdapter = new MainViewPagerAdapter(getChildFragmentManager());
        ViewedOffersFragment firstTab = new ViewedOffersFragment();
        OrderedOffersFragment secondTab = new OrderedOffersFragment();
        HistoryOrdersFragment thirdTab = new HistoryOrdersFragment();
        // These positions must match the page numbers that the "tabName" handling in onViewCreated
        // selects.
        viewPagerAdapter.addFragment(0, firstTab, getString(R.string.history_viewed));
        viewPagerAdapter.addFragment(1, secondTab, getString(R.string.history_ordered));
        viewPagerAdapter.addFragment(2, thirdTab, "ЗАКАЗЫ");
        historyViewPager.setAdapter(viewPagerAdapter);
        historyTabLayout.setupWithViewPager(historyViewPager);
    }
}
