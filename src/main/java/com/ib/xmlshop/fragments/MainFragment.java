/*
 * Main screen with three tabs in a ViewPager, built from a first-tab fragment, a second-tab
 * fragment and the favorites list. The tab strip is inflated on its own and lives in the
 * activity's app bar container between onStart and onStop. The title comes from the shop stored in
 * the database, and a "tabName" argument of "fav" or "catalog" chooses the starting page. The tab
 * fragments are stored in fields and reused if the view is created again.
 */
package com.ib.xmlshop.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ib.xmlshop.R;
import com.ib.xmlshop.adapters.MainViewPagerAdapter;
import com.ib.xmlshop.data.CommonDataRepository;
import com.ib.xmlshop.data.model.Shop;
import com.ib.xmlshop.utils.Utils;

public class MainFragment extends BaseFragment {
    private ViewPager mainViewPager;
    private TabLayout mainTabLayout;
    /**
     * The tab fragments are kept across view recreation, because createFragments only fills fields
     * that are still null.
     */
    private Fragment firstTabFragment;
    private Fragment secondTabFragment;
    private FavoriteOffersFragment favoriteOffersFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        mainViewPager = rootView.findViewById(R.id.mainFragmentViewPager);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideShareToolbarIcon();
        initMainTabs();
        Shop shop = CommonDataRepository.getShopFromDataBase();
        // A stored shop with a null name leaves the title unchanged, and the fallback resource
        // title is used only when no shop is stored.
        if (shop != null) {
            if (shop.getName() != null) {
                setToolbarTitle(shop.getName());
            }
        } else {
            setToolbarTitle(getResources().getString(R.string.about_shop_info_name));
        }
        if (getArguments() != null) {
            // "fav" opens page 2 and "catalog" opens page 1. Any other value keeps page 0.
            if ("fav".equals(getArguments().getString("tabName"))) {
                mainViewPager.setCurrentItem(2);
            }
            else if ("catalog".equals(getArguments().getString("tabName"))) {
                mainViewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs in onResume, so the home navigation is applied again each time the fragment
        // resumes.
        setToolbarHomeNavigation();
    }

    @Override
    public void onStart() {
        super.onStart();
        FrameLayout frameLayout = getActivity().findViewById(R.id.app_bar_main_container);
        frameLayout.addView(mainTabLayout);
    }

    @Override
    public void onStop() {
        FrameLayout frameLayout = getActivity().findViewById(R.id.app_bar_main_container);
        // This clears the whole container, so onStart can add the same tab layout again after a
        // restart.
        frameLayout.removeAllViews();
        super.onStop();
    }

    private void initMainTabs() {
        mainTabLayout = (TabLayout) LayoutInflater.from(getContext()).inflate(R.layout.app_tab_layout, null);
        if (Utils.isTablet(getContext())) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMarginStart is only called from API 17 up, so older devices get no start margin.
            // The 8dp is converted to pixels, for example 16 px at density 2.0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
            }
            mainTabLayout.setLayoutParams(params);
        }
        MainViewPagerAdapter viewPagerAdapter = new MainViewPagerAdapter(getChildFragmentManager());
        // This must run before addFragment so the three fields are non-null when they are added.
        createFragments();
        viewPagerAdapter.addFragment(0,firstTabFragment,getString(R.string.main_first_tab_title));
        viewPagerAdapter.addFragment(1,secondTabFragment,getString(R.string.main_second_tab_title));
        viewPagerAdapter.addFragment(2, favoriteOffersFragment, getString(R.string.tab_favorite));
        mainViewPager.setAdapter(viewPagerAdapter);
        mainTabLayout.setupWithViewPager(mainViewPager);
    }

    /**
     * The selector is the local constant "NEW", so this returns a NewOffersFragment. Every branch
     * passes "main"="true" so that the chosen fragment treats itself as a main-screen tab.
     */
    private Fragment createFirstTabFragment() {
        String firstTab = "NEW";
        Fragment fragment = null;
        if ("NEW".equals(firstTab)) {
            Bundle arguments = new Bundle();
            arguments.putString("main", "true");
            fragment = new NewOffersFragment();
            fragment.setArguments(arguments);
        } else if ("SALE".equals(firstTab)) {
            Bundle arguments = new Bundle();
            arguments.putString("main", "true");
            fragment = new SaleOffersFragment();
            fragment.setArguments(arguments);
        } else if ("CATEGORY".equals(firstTab)) {
            Bundle arguments = new Bundle();
            arguments.putString("main", "true");
            arguments.putString("type", "category");
            arguments.putLong("category", 180L);
            fragment = new CategoriesFragment();
            fragment.setArguments(arguments);
        } else if ("VENDOR".equals(firstTab)) {
            Bundle arguments = new Bundle();
            arguments.putString("main", "true");
            arguments.putString("type", "vendor");
            arguments.putString("vendor", "180");
            fragment = new CustomOffersFragment();
            fragment.setArguments(arguments);
        } else if ("CUSTOM".equals(firstTab)) {
            Bundle arguments = new Bundle();
            arguments.putString("main", "true");
            arguments.putString("type", "custom");
            arguments.putString("query", "180");
            fragment = new CustomOffersFragment();
            fragment.setArguments(arguments);
        } else {
            Bundle arguments = new Bundle();
            arguments.putString("main", "true");
            fragment = new NewOffersFragment();
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    /**
     * The selector is the local constant "CATEGORY", so this returns a CategoriesFragment with no
     * arguments.
     */
    private Fragment createSecondTabFragment() {
        String secondTab = "CATEGORY";
        Fragment fragment = null;
        if ("CATEGORY".equals(secondTab)) {
            fragment = new CategoriesFragment();
        } else if ("NEW".equals(secondTab)) {
            Bundle arguments = new Bundle();
            arguments.putString("main", "true");
            fragment = new NewOffersFragment();
            fragment.setArguments(arguments);
        } else {
            fragment = new CategoriesFragment();
        }
        return fragment;
    }

    /**
     * The null checks let repeated calls keep the existing instances. The favorites tab gets
     * "main"="true" so it does not set its own toolbar title.
     */
    private void createFragments() {
        if (firstTabFragment == null) {
            firstTabFragment = createFirstTabFragment();
        }
        if (secondTabFragment == null) {
            secondTabFragment = createSecondTabFragment();
        }
        if (favoriteOffersFragment == null) {
            Bundle arguments = new Bundle();
            arguments.putString("main", "true");
            favoriteOffersFragment = FavoriteOffersFragment.newInstance(arguments);
        }
    }
}
