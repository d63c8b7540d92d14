/*
 * Lists offers for a category, a vendor or a custom query, chosen by the "type" argument, in a
 * list or grid, and runs a looping image slider above them. onViewCreated fetches the offers and
 * shows either the empty message or the recycler view. It then builds the slider from
 * CommonDataRepository data. onResume starts a one-second timer on the shared handler that
 * advances the slider after five idle seconds. onPause removes every pending callback on that
 * handler, which also cancels any queued wrap-around jumps.
 */
package com.ib.xmlshop.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class CustomOffersFragment extends BaseFragment {

  private TextView customOffersEmptyTextView;
  private RecyclerView customOffersRecyclerView;
  private OfferListAdapter offerListAdapter;
  private Long categoryId;
  private String type;
  private String vendor;
  private String query;
  private List<Slider> sliderList;
  private SliderAdapter sliderAdapter;
  private ViewPager sliderPager;
  private LinearLayout llOfferImagesIndicator;
  /**
   * One dot per slide; exactly one shows the selected image at a time.
   */
  private ImageView[] dots;
  private int dotsCount;
  /**
   * Time of the last page selection. The auto-advance timer compares against it, so any selection,
   * manual or automatic, restarts the five-second wait.
   */
  private long lastEvent = System.currentTimeMillis();
  private RelativeLayout sliderPagerContainer;

  /**
   * Starts as an empty list so the emptiness check holds when the type is unknown or its key is
   * missing. A repository result may replace it with null, which is also treated as empty.
   */
  private List<Offer> offers = new ArrayList<>();

  /**
   * One handler serves both the auto-advance loop and the delayed wrap-around jumps, so stopSlider
   * clears both.
   */
  private Handler handler = new Handler();
  private static final long ONE_SECOND = TimeUnit.SECONDS.toMillis(1);
  private static final long FIVE_SECOND = TimeUnit.SECONDS.toMillis(5);

  /**
   * The arguments carry "type" plus one of "category", "vendor" or "query", and optionally "main".
   */
  public static CustomOffersFragment newInstance(Bundle args) {
    CustomOffersFragment fragment = new CustomOffersFragment();
    fragment.setArguments(args);

    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    return inflater.inflate(R.layout.fragment_custom_offers, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    hideShareToolbarIcon();

    customOffersEmptyTextView = view.findViewById(R.id.customOffersEmptyTextView);
    customOffersRecyclerView = view.findViewById(R.id.customOffersRecyclerView);

    // The news title and back arrow are set unless "main" holds the string "true"; they are also
    // set when there are no arguments.
    if (getArguments() != null) {
      if (!"true".equals(getArguments().getString("main"))) {
        setToolbarTitle(getResources().getString(R.string.nav_title_news));
        setToolbarBackNavigation();
      }
    }
    else {
      setToolbarTitle(getResources().getString(R.string.nav_title_news));
      setToolbarBackNavigation();
    }

    Bundle bundle = getArguments();
    type = bundle != null ? bundle.getString("type") : null;
    if ("category".equals(type)) {
      // getLong returns 0 for a missing key, and 0 is treated as no category, leaving the list
      // empty.
      categoryId = bundle.getLong("category");
      if (!categoryId.equals(0L)) {
        offers = OfferRepository.getOffersByCategory(categoryId);
      }
    }
    else if ("vendor".equals(type)) {
      vendor = bundle.getString("vendor");
      if (vendor != null && vendor.length() > 0) {
        offers = OfferRepository.getOffersByVendor(vendor);
      }
    }
    else if ("custom".equals(type)){
      query = bundle.getString("query");
      if (query != null && query.length() > 0){
        offers = OfferRepository.getOffersByCustomQuery(query);
      }
    }

    if (offers == null || offers.size() == 0) {
      customOffersEmptyTextView.setVisibility(View.VISIBLE);
      customOffersRecyclerView.setVisibility(View.GONE);
    }
    else {
      customOffersEmptyTextView.setVisibility(View.GONE);
      customOffersRecyclerView.setVisibility(View.VISIBLE);

      // The stored view type is reused if one is set; otherwise GRID is stored and used as the
      // default.
      TypeRecyclerView typeView = getTypeView();
      if (typeView != null){
        initTypeRecyclerView(typeView);
      }
      else {
        typeView = TypeRecyclerView.GRID;
        setTypeView(typeView);
        initTypeRecyclerView(typeView);
      }
    }

    sliderList = CommonDataRepository.getSliderData();

    initSlider(sliderList, view);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (sliderList != null && !sliderList.isEmpty() && sliderPagerContainer != null) {
      sliderPagerContainer.setVisibility(View.VISIBLE);
      startSlider();
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    if (sliderPagerContainer != null) {
      sliderPagerContainer.setVisibility(View.GONE);
      stopSlider();
    }
  }

  /**
   * Builds a new adapter on each call, so calling it again switches the layout. It does nothing
   * until the recycler view has been found.
   */
  public void initTypeRecyclerView(TypeRecyclerView typeView) {
    if (customOffersRecyclerView == null) {
      return;
    }

    if (TypeRecyclerView.LIST.equals(typeView)) {
      offerListAdapter = new OfferListAdapter(getActivity(), offers);
      offerListAdapter.setTypeRecyclerView(TypeRecyclerView.LIST);
      customOffersRecyclerView.setHasFixedSize(true);
      LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
      customOffersRecyclerView.setLayoutManager(layoutManager);
      customOffersRecyclerView.setNestedScrollingEnabled(false);
      customOffersRecyclerView.setAdapter(offerListAdapter);
    }
    else {
      offerListAdapter = new OfferListAdapter(getActivity(), offers);
      offerListAdapter.setTypeRecyclerView(TypeRecyclerView.GRID);
      // Span count is 4 on tablets in any orientation, 3 on phones in landscape, and otherwise 2,
      // which covers portrait and an undefined orientation.
      int spanCount = 2; // 2 columns
      if (Utils.isTablet(getContext())) {
        spanCount = 4;
      } else {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
          if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = 3;
          }
        }
      }

      GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
      offerListAdapter.setGridSpanCount(spanCount);
      customOffersRecyclerView.setHasFixedSize(true);
      customOffersRecyclerView.setLayoutManager(layoutManager);
      customOffersRecyclerView.setNestedScrollingEnabled(false);
      customOffersRecyclerView.setAdapter(offerListAdapter);
    }
  }

  /**
   * Init slider.
   */
  private void initSlider(final List<Slider> sliderList, View view) {
    Timber.v("initSlider");
    // With no slider data the container field stays null, so onResume and onPause skip all slider
    // work.
    if (sliderList == null || sliderList.isEmpty()) {
      return;
    }

    sliderPagerContainer = view.findViewById(R.id.rl_main_slider_container);
    sliderPager = view.findViewById(R.id.vp_main_slider);

    // In landscape, the side padding in pixels combined with clipping turned off lets neighbouring
    // slides show at the edges. Keeping three pages off screen keeps those neighbours loaded.
    if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      sliderPager.setClipToPadding(false);
      sliderPager.setPadding(348, 0, 348, 0);
      sliderPager.setOffscreenPageLimit(3);
    }

    llOfferImagesIndicator = view.findViewById(R.id.ll_main_slider_indicator);
    if (sliderPager != null) {
      // The adapter is kept across view recreation and reused if it has already been built.
      if (sliderAdapter == null) {
        sliderAdapter = new SliderAdapter(getChildFragmentManager(), sliderList);
      }
      sliderPager.setAdapter(sliderAdapter);
      // Starts at position 1, which onPageSelected treats as the first slide; positions 0 and
      // sliderList.size() + 1 act as the wrap-around edges.
      sliderPager.setCurrentItem(1, false);
      initSlidesIndicator();
    }
  }

  private void initSlidesIndicator() {
    // The dot count comes from the adapter's item count. With fewer than two items the indicator
    // row is hidden and no page listener is attached, so edge positions are not wrapped.
    dotsCount = sliderAdapter.getItemCount();
    if (dotsCount < 2) { // -- hide indicators if only one image;
      llOfferImagesIndicator.setVisibility(View.GONE);
      return;
    }
    llOfferImagesIndicator.setVisibility(View.VISIBLE);
    dots = new ImageView[dotsCount];

    for (int i = 0; i < dotsCount; i++) {
      dots[i] = new ImageView(getContext());
      dots[i].setImageDrawable(
          getContext().getResources().getDrawable(R.drawable.nonselecteditem_dot));

      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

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
        // Example with 3 slides: landing on 0 jumps to 3 without animation after 400 ms and lights
        // dot 2. Landing on 4 jumps to 1 and lights dot 0, and position 2 lights dot 1.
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
   * Resets every dot to the unselected image, then marks the one at position, which must be below
   * dotsCount.
   */
  private void indicatorOnSlideChange(int position) {
    for (int i = 0; i < dotsCount; i++) {
      dots[i].setImageDrawable(getContext().getResources().getDrawable(R.drawable.nonselecteditem_dot));
    }
    dots[position].setImageDrawable(getContext().getResources().getDrawable(R.drawable.selecteditem_dot));
  }

  private void postDelayed(Runnable runnable, int delayInMillis) {
    handler.postDelayed(runnable, delayInMillis);
  }

  /**
   * The runnable reposts itself every second until stopSlider runs. It advances with animation
   * only when five seconds have passed since lastEvent. That selection resets lastEvent, so while
   * idle the slides change about every five seconds.
   */
  private void startSlider() {

    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (System.currentTimeMillis() - lastEvent >= FIVE_SECOND) {
          sliderPager.setCurrentItem(sliderPager.getCurrentItem() + 1, true);
        }
        handler.postDelayed(this, ONE_SECOND);
      }
    }, ONE_SECOND);
  }

  /**
   * Passing null removes every callback and message on the handler, including pending wrap-around
   * jumps.
   */
  private void stopSlider() {
    handler.removeCallbacksAndMessages(null);
  }
}
