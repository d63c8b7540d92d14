/*
 * Shows the new-offers list and a looping image slider on one screen. onViewCreated loads new
 * offers from OfferRepository and sets up the recycler as a list or a grid. It then builds the
 * slider from CommonDataRepository data, and onResume and onPause start and stop the slider's
 * auto-advance. One Handler carries both the auto-advance tick and the delayed wrap-around jumps,
 * so stopSlider clears both. lastEvent is shared between the page listener and the tick: each page
 * selection resets it, and the tick only advances after five quiet seconds.
 * configureNewOffersToolbar ties a switch on a toolbar card to a boolean in the fragment's shared
 * preferences file.
 */
package com.ib.xmlshop.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ib.xmlshop.R;
import com.ib.xmlshop.adapters.OfferListAdapter;
import com.ib.xmlshop.adapters.SliderAdapter;
import com.ib.xmlshop.data.CommonDataRepository;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.Offer;
import com.ib.xmlshop.data.model.Slider;
import com.ib.xmlshop.data.model.TypeRecyclerView;
import com.ib.xmlshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class NewOffersFragment extends BaseFragment {
    private static final long ONE_SECOND = TimeUnit.SECONDS.toMillis(1);
    private static final long FIVE_SECOND = TimeUnit.SECONDS.toMillis(5);

    /**
     * Time of the last page selection in milliseconds, compared against the current time by the
     * auto-advance tick; it starts at construction, so the first automatic move waits five
     * seconds.
     */
    private long lastEvent = System.currentTimeMillis();

    private CardView newOffersListToolbar;
    private SwitchCompat newOffersListToolbarSwitch;
    private RecyclerView newOffersRecyclerView;
    private TextView newOffersEmptyTextView;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Replaced wholesale by each repository read; each adapter is built over the reference held at
     * that moment.
     */
    private List<Offer> offers = new ArrayList<>();
    private OfferListAdapter offerListAdapter;

    private int hideThresold = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    private RelativeLayout sliderPagerContainer;
    private ViewPager sliderPager;
    private LinearLayout llOfferImagesIndicator;
    private SliderAdapter sliderAdapter;
    private List<Slider> sliderList;

    /**
     * One indicator dot per adapter item; index 0 stands for the first real slide.
     */
    private ImageView[] dots;
    private int dotsCount;

    /**
     * Arguments are passed through unchanged; onViewCreated reads the string "main" from them.
     */
    public static NewOffersFragment newInstance(Bundle args){
        NewOffersFragment fragment = new NewOffersFragment();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment; shared by the slider tick
     * and the wrap-around jumps.
     */
    private Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_offers,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Timber.v("onViewCreated");

        // Views below are looked up on the activity rather than on this fragment's view, so they
        // must already exist in the activity's hierarchy.
        sharedPreferences = getActivity().getSharedPreferences("com.mainapp.halyalmeat_shared_preferences_settings", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        newOffersListToolbar = getActivity().findViewById(R.id.newOffersListToolbar);
        newOffersListToolbarSwitch = getActivity().findViewById(R.id.newOffersListToolbarSwitch);
        newOffersEmptyTextView = getActivity().findViewById(R.id.newOffersEmptyTextView);
        newOffersRecyclerView = getActivity().findViewById(R.id.newOffersRecyclerView);


        // Title and back arrow are set unless the arguments carry "main" equal to "true"; a
        // missing argument bundle counts as not main.
        if(getArguments() != null){
            String main = getArguments().getString("main");
            if(!"true".equals(main)) {
                setToolbarTitle(getResources().getString(R.string.nav_title_news));
                setToolbarBackNavigation();
            }
        }else{
            setToolbarTitle(getResources().getString(R.string.nav_title_news));
            setToolbarBackNavigation();
        }

        hideShareToolbarIcon();


        // A null or empty result shows the empty text and builds no adapter, so later
        // updateNewOffers calls have nothing to refresh.
        offers = OfferRepository.getNewOffers();
        if(offers == null || offers.size() == 0){
            newOffersEmptyTextView.setVisibility(View.VISIBLE);
            newOffersRecyclerView.setVisibility(View.GONE);
        }else{
            newOffersEmptyTextView.setVisibility(View.GONE);
            newOffersRecyclerView.setVisibility(View.VISIBLE);

            // The stored layout type wins; when none is stored, GRID is chosen and saved through
            // setTypeView before it is used.
            TypeRecyclerView typeView = getTypeView();
            if(typeView != null){
                initTypeRecyclerView(typeView);
            }else{
                typeView = TypeRecyclerView.GRID;
                setTypeView(typeView);
                initTypeRecyclerView(typeView);
            }
        }

        // The switch card starts hidden; showBar is the only code here that makes it visible
        // again.
        newOffersListToolbar.setVisibility(View.GONE);

        // Runs whether or not offers exist; initSlider returns early on a null or empty list,
        // leaving the slider fields null.
        sliderList = CommonDataRepository.getSliderData();
        initSlider(sliderList, view);

    }


    /**
     * Builds a fresh adapter over the current offers on each call and installs a matching layout
     * manager: LIST gives one column and any other value gives a grid. It returns early if the
     * recycler has not been found yet.
     */
    public void initTypeRecyclerView(TypeRecyclerView typeView){

        if(newOffersRecyclerView == null) return;

        if(TypeRecyclerView.LIST.equals(typeView)){

            offerListAdapter = new OfferListAdapter(getActivity(),offers);
            offerListAdapter.setTypeRecyclerView(TypeRecyclerView.LIST);

            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

            if(newOffersRecyclerView != null){
                newOffersRecyclerView.setHasFixedSize(true);
                newOffersRecyclerView.setLayoutManager(layoutManager);
                newOffersRecyclerView.setNestedScrollingEnabled(false);
                newOffersRecyclerView.setAdapter(offerListAdapter);
            }

        }else{
            offerListAdapter = new OfferListAdapter(getActivity(),offers);
            offerListAdapter.setTypeRecyclerView(TypeRecyclerView.GRID);

            // Span count is 4 on tablets in any orientation. On phones it is 2 in portrait, 3 in
            // landscape and 2 for an undefined orientation, so a phone turned sideways gets 3
            // columns.
            int spanCount;
            if(Utils.isTablet(getContext())){
                spanCount = 4;
            }else{
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // portrait
                    spanCount = 2;
                } else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                    // landscape
                    spanCount = 3;
                }else{
                    spanCount = 2;
                }
            }

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),spanCount);

            // The adapter gets the same span count as the layout manager; keep the two equal when
            // changing either.
            offerListAdapter.setGridSpanCount(spanCount);

            if(newOffersRecyclerView != null){
                newOffersRecyclerView.setHasFixedSize(true);
                newOffersRecyclerView.setLayoutManager(gridLayoutManager);
                newOffersRecyclerView.setNestedScrollingEnabled(false);
                newOffersRecyclerView.setAdapter(offerListAdapter);
            }

        }

    }

    /**
     * Binds the switch to the stored flag, defaulting to true when nothing has been saved.
     * Preferences and views are fetched again if still null, so this can run before onViewCreated
     * has set them. The listener is attached after setChecked, so the initial sync writes nothing.
     * Later toggles, whether from the switch itself or a tap on the card, save the new value with
     * apply, which writes asynchronously.
     */
    public void configureNewOffersToolbar(){

        if(sharedPreferences == null){
            sharedPreferences = getActivity().getSharedPreferences("com.mainapp.halyalmeat_shared_preferences_settings", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }

        boolean ifNew = sharedPreferences.getBoolean("com.mainapp.halyalmeat_preference_settings_new",true);

        if(newOffersListToolbar == null){
            newOffersListToolbar = getActivity().findViewById(R.id.newOffersListToolbar);
        }

        if(newOffersListToolbarSwitch == null){
            newOffersListToolbarSwitch = getActivity().findViewById(R.id.newOffersListToolbarSwitch);
        }

        newOffersListToolbarSwitch.setChecked(ifNew);

        newOffersListToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newOffersListToolbarSwitch.setChecked(!newOffersListToolbarSwitch.isChecked());
            }
        });

        newOffersListToolbarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("com.mainapp.halyalmeat_preference_settings_new",isChecked);
                editor.apply();
            }
        });
    }

    /**
     * Reloads new offers and hands them to the existing adapter. Nothing is built when no adapter
     * exists yet, and the visibility of the empty text and the recycler is left unchanged.
     */
    public void updateNewOffers(){

        offers = OfferRepository.getNewOffers();

        if(offerListAdapter != null){
            offerListAdapter.setOffers(offers);
            offerListAdapter.notifyDataSetChanged();
        }
    }


    private void showBar() {
        //Show bar
        newOffersListToolbar.setVisibility(View.VISIBLE);
        // Slides the card back to its resting position, decelerating as it arrives.
        newOffersListToolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator());
    }

    private void hideBar() {
        //Hide bar
        newOffersListToolbar.animate().translationY(-newOffersListToolbar.getHeight()).setInterpolator(new AccelerateInterpolator(2));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume hides the switch card. The slider restarts only when slides exist and
        // initSlider found the container.
        newOffersListToolbar.setVisibility(View.GONE);

        if(sliderList != null && !sliderList.isEmpty() && sliderPagerContainer != null) {
            sliderPagerContainer.setVisibility(View.VISIBLE);
            startSlider();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the slider and drops every pending handler message, which also cancels any
        // wrap-around jump still waiting.
        if(sliderPagerContainer != null) {
            sliderPagerContainer.setVisibility(View.GONE);
            stopSlider();
        }
    }

    /**
     * Returns before touching any view when there are no slides. The adapter is created once and
     * reused if the view is rebuilt, so it keeps the first slide list it was given. Paging starts
     * at item 1, the first real slide under the wrap scheme in initSlidesIndicator.
     */
    private void initSlider(final List<Slider> sliderList, View view){

        Timber.v("initSlider");

        if(sliderList == null || sliderList.isEmpty()){
            return;
        }else{
            sliderPagerContainer = view.findViewById(R.id.rl_main_slider_container);
            sliderPager = view.findViewById(R.id.vp_main_slider);

            int orientation = getContext().getResources().getConfiguration().orientation;
            // In landscape, 348 pixels of side padding with clipping turned off let neighbouring
            // pages show at the edges, and three pages on each side are kept alive.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sliderPager.setClipToPadding(false);
                sliderPager.setPadding(348, 0, 348, 0);
                sliderPager.setOffscreenPageLimit(3);
            }

            llOfferImagesIndicator = view.findViewById(R.id.ll_main_slider_indicator);

            if(sliderPager != null) {
                if(sliderAdapter == null){
                    sliderAdapter = new SliderAdapter(getChildFragmentManager(), sliderList);
                }
                sliderPager.setAdapter(sliderAdapter);
                sliderPager.setCurrentItem(1, false);

                initSlidesIndicator();
            }
        }
    }


    /**
     * With fewer than two items the dots are hidden and no page listener is added, so wrap-around
     * jumps and lastEvent updates only happen with two or more items.
     */
    private void initSlidesIndicator(){
        dotsCount = sliderAdapter.getItemCount();

        if(dotsCount < 2){
            llOfferImagesIndicator.setVisibility(View.GONE);
            return;
        }else{
            llOfferImagesIndicator.setVisibility(View.VISIBLE);
        }

        // All dots start unselected; dot 0 is then marked because paging starts on the first real
        // slide.
        dots = new ImageView[dotsCount];

        for(int i = 0; i < dotsCount; i++){
            dots[i] = new ImageView(getContext());
            dots[i].setImageDrawable(getContext().getResources().getDrawable(R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);

            llOfferImagesIndicator.addView(dots[i], params);
        }

        dots[0].setImageDrawable(getContext().getResources().getDrawable(R.drawable.selecteditem_dot));

        sliderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                lastEvent = System.currentTimeMillis();

                if (position == 0) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sliderPager.setCurrentItem(sliderList.size(), false);
                        }
                    }, 400);
                    indicatorOnSlideChange(sliderList.size() - 1);
                } else if (position == sliderList.size() + 1) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sliderPager.setCurrentItem(1, false);
                        }
                    }, 400);
                    indicatorOnSlideChange(0);
                } else {
                    indicatorOnSlideChange(position - 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Resets every dot and then marks one; selectedItemPosition must be below dotsCount.
     */
    private void indicatorOnSlideChange(int selectedItemPosition){
        for(int i = 0; i < dotsCount; i++){
            dots[i].setImageDrawable(getContext().getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }

        dots[selectedItemPosition].setImageDrawable(getContext().getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    private void postDelayed(Runnable runnable, int delay) {
        handler.postDelayed(runnable, delay);
    }

    /**
     * Polls once a second and re-posts itself until stopSlider runs. It advances one page with
     * animation only after five seconds without a selection. That advance resets lastEvent itself,
     * giving roughly one move every five to six seconds.
     */
    private void startSlider() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(System.currentTimeMillis() - lastEvent >= FIVE_SECOND) {
                    sliderPager.setCurrentItem(sliderPager.getCurrentItem() + 1, true);
                }
                handler.postDelayed(this, ONE_SECOND);
            }
        }, ONE_SECOND);
    }

    private void stopSlider(){
        // Passing null removes every callback and message on the shared handler, not only the
        // tick.
        handler.removeCallbacksAndMessages(null);
    }

}
