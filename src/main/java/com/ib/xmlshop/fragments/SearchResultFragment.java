/*
 * Shows the offers that match a search string taken from the fragment's arguments, as a grid or a
 * list with a sort bar above them. On view creation it wires three category shortcuts that swap in
 * other fragments, then initRecyclerView runs the search, reports the request and result count to
 * the analytics manager, and shows either an empty state or the results with a scroll listener, a
 * view toggle and a sort spinner. searchFunction writes its result into the shared offers field.
 * The adapter built by initTypeRecyclerView, the spinner and the toggle all read that field, so
 * rebuilding the adapter keeps the current sort order.
 */
package com.ib.xmlshop.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ib.xmlshop.R;
import com.ib.xmlshop.adapters.OfferListAdapterWithPadding;
import com.ib.xmlshop.analitics.AnaliticManager;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.Offer;
import com.ib.xmlshop.data.model.TypeRecyclerView;
import com.ib.xmlshop.utils.Porter;
import com.ib.xmlshop.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class SearchResultFragment extends BaseFragment {
    AnaliticManager analiticManager = new AnaliticManager();

    private LinearLayout searchResultEmptyContainer;
    private RecyclerView searchResultRecyclerView;
    private CardView searchResultToolBar;
    private Spinner searchResultSortSpinner;
    private ImageButton searchResultChangeViewImageButton;

    private OfferListAdapterWithPadding offerListAdapter;

    private LinearLayout searchResultCatalogCategoryContainer;
    private LinearLayout searchResultViewedCategoryContainer;
    private LinearLayout searchResultOrderedCategoryContainer;


    private List<Offer> offers = new ArrayList<>();

    private String searchRequest;

    /**
     * Scroll distance in pixels, counted only in the direction that would toggle the sort bar,
     * that must be exceeded before the bar hides or shows again.
     */
    private int hideThresold = 20;
    /**
     * Running pixel total since the last toggle; it resets to 0 each time the bar hides or shows.
     */
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;


    /**
     * An empty Bundle is set so getArguments in initRecyclerView is not null when the creator sets
     * no arguments; the search text is read from its "search" key.
     */
    public SearchResultFragment() {
        Bundle bundle = new Bundle();
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_result, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideShareToolbarIcon();

        // Views are looked up in the activity's hierarchy, not in the inflated view, so these ids
        // must resolve there once the fragment's view is attached.
        searchResultEmptyContainer = getActivity().findViewById(R.id.searchResultEmptyContainer);
        searchResultRecyclerView = getActivity().findViewById(R.id.searchResultRecyclerView);
        searchResultToolBar = getActivity().findViewById(R.id.searchResultToolBar);
        searchResultSortSpinner = getActivity().findViewById(R.id.searchResultSortSpinner);
        searchResultChangeViewImageButton = getActivity().findViewById(R.id.searchResultChangeViewImageButton);

        searchResultCatalogCategoryContainer = getActivity().findViewById(R.id.catalogCategoryContainer);
        searchResultViewedCategoryContainer = getActivity().findViewById(R.id.viewedCategoryContainer);
        searchResultOrderedCategoryContainer = getActivity().findViewById(R.id.orderedCategoryContainer);

        // Each shortcut replaces mainFragmentContainer and adds the transaction to the back stack,
        // so Back returns to these results.
        searchResultCatalogCategoryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoriesFragment categoriesFragment = new CategoriesFragment();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.mainFragmentContainer, categoriesFragment)
                        .addToBackStack(null)
                        .commit();
            }
        });

        searchResultViewedCategoryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryFragment viewedFragment = new HistoryFragment();
                Bundle historyTab = new Bundle();
                historyTab.putString("tabName", "viewed");
                viewedFragment.setArguments(historyTab);

                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.mainFragmentContainer, viewedFragment)
                        .addToBackStack(null)
                        .commit();
            }
        });

        searchResultOrderedCategoryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryFragment orderedFragment = new HistoryFragment();
                Bundle historyTab = new Bundle();
                historyTab.putString("tabName", "ordered");
                orderedFragment.setArguments(historyTab);

                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.mainFragmentContainer, orderedFragment)
                        .addToBackStack(null)
                        .commit();
            }
        });

        // Back navigation is set here and switched back to home navigation in onPause.
        setToolbarBackNavigation();
        initRecyclerView();
    }

    private void initRecyclerView() {
        Bundle searchRequestBundle = getArguments();
        // A missing key gives null. For null or "" the search is skipped and offers keeps its
        // initial empty list, so the empty state is shown and 0 is reported.
        searchRequest = searchRequestBundle.getString("search");

        setToolbarTitle(searchRequest);

        if (searchRequest != null && searchRequest.length() > 0) {
            offers = searchFunction(searchRequest);
        }
        int resultCount;
        if (offers != null) {
            resultCount = offers.size();
        } else {
            resultCount = 0;
        }
        analiticManager.registerSearch(searchRequest, resultCount);


        // An empty or null result returns early, so the adapter, scroll listener, view toggle and
        // spinner are never set up and offerListAdapter stays null.
        if (offers != null && offers.size() >= 1) {
            searchResultEmptyContainer.setVisibility(View.GONE);
            searchResultToolBar.setVisibility(View.VISIBLE);
            searchResultRecyclerView.setVisibility(View.VISIBLE);
        } else {
            searchResultEmptyContainer.setVisibility(View.VISIBLE);
            searchResultToolBar.setVisibility(View.GONE);
            searchResultRecyclerView.setVisibility(View.GONE);
            return;
        }

        searchResultRecyclerView.setHasFixedSize(true);

        // The stored layout choice is reused; on first use GRID is stored and applied.
        TypeRecyclerView typeRecyclerView = getTypeView();
        if (typeRecyclerView != null) {
            initTypeRecyclerView(typeRecyclerView);
        } else {
            TypeRecyclerView type = TypeRecyclerView.GRID;
            setTypeView(type);
            initTypeRecyclerView(type);
        }


        // Hide the sort toolbar while scrolling down, show it again while scrolling up
        searchResultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Checks run before this call's dy is added. With the bar visible, scrolls of 15
                // and then 10 pixels make the total 25, and the bar hides on the next call because
                // 25 > 20.
                if (scrolledDistance > hideThresold && controlsVisible) {
                    hideBar();
                    controlsVisible = false;
                    scrolledDistance = 0;
                } else if (scrolledDistance < -hideThresold && !controlsVisible) {
                    showBar();
                    controlsVisible = true;
                    scrolledDistance = 0;
                }

                // Only movement toward a toggle is counted: downward while visible, upward while
                // hidden. Scrolling the other way leaves the total as it is.
                if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
                    scrolledDistance += dy;
                }
            }
        });

        initChangeViewImageButton();
        initSortSpinner();
    }

    /**
     * Makes the bar visible before animating it back to its resting position, so it can slide in.
     */
    private void showBar() {
        searchResultToolBar.setVisibility(View.VISIBLE);
        searchResultToolBar.animate().translationY(0)
                .setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Slides the bar up by its own height but leaves it VISIBLE; showBar reverses the translation.
     */
    private void hideBar() {
        searchResultToolBar.animate().translationY(-searchResultToolBar.getHeight())
                .setInterpolator(new AccelerateInterpolator(2));
    }

    /**
     * A new adapter is built over the current offers list on every call, so switching layout keeps
     * the current sort order.
     */
    private void initTypeRecyclerView(TypeRecyclerView typeRecyclerView) {
        if (TypeRecyclerView.LIST.equals(typeRecyclerView)) {
            offerListAdapter = new OfferListAdapterWithPadding(getActivity(), offers);
            offerListAdapter.setTypeRecyclerView(TypeRecyclerView.LIST);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            searchResultRecyclerView.setLayoutManager(linearLayoutManager);
            searchResultRecyclerView.setAdapter(offerListAdapter);
        } else {
            offerListAdapter = new OfferListAdapterWithPadding(getActivity(), offers);
            offerListAdapter.setTypeRecyclerView(TypeRecyclerView.GRID);

            // Tablets get 4 columns. Phones get 3 only in landscape, and 2 in portrait or any
            // other orientation value.
            int spanCount = 2;
            if (Utils.isTablet(getContext())) {
                spanCount = 4;
            } else {
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        spanCount = 3;
                    }
                }
            }

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
            // The adapter is given the same span count as the grid manager.
            offerListAdapter.setGridSpanCount(spanCount);
            searchResultRecyclerView.setLayoutManager(gridLayoutManager);
            searchResultRecyclerView.setAdapter(offerListAdapter);
        }

    }

    private void initSortSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.sort_spinner_search, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        searchResultSortSpinner.setAdapter(adapter);
        searchResultSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every selection reruns the search from scratch. Position 0 keeps search order, 1
                // sorts by ascending price and 2 by descending price. Any other position leaves
                // offers as it was.
                if (position == 0) {
                    offers = searchFunction(searchRequest);
                } else if (position == 1) {
                    offers = searchFunction(searchRequest);
                    offers = sortSearchedOffersAsc(offers);
                } else if (position == 2) {
                    offers = searchFunction(searchRequest);
                    offers = sortSearchedOffersDesc(offers);
                }
                // The adapter is cleared and refilled from the new list. A null or empty result
                // leaves it empty.
                if (offers != null && offers.size() > 0 ) {
                    offerListAdapter.clearAll();
                    offerListAdapter.addAll(offers);
                } else {
                    offerListAdapter.clearAll();
                    offerListAdapter.addAll(new ArrayList<Offer>());
                }

                offerListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The icon shows the layout a tap would switch to: the cards icon while in LIST, the list icon
     * otherwise.
     */
    private void initChangeViewImageButton() {
        TypeRecyclerView typeRecyclerView = getTypeView();

        if (TypeRecyclerView.LIST.equals(typeRecyclerView)) {
            searchResultChangeViewImageButton.setImageResource(R.drawable.ic_action_view_cards);
        } else {
            searchResultChangeViewImageButton.setImageResource(R.drawable.ic_action_view_list);
        }

        searchResultChangeViewImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read again on each tap, so the toggle follows whatever setTypeView
                // last stored.
                TypeRecyclerView currentTypeRecyclerView = getTypeView();
                if (TypeRecyclerView.LIST.equals(currentTypeRecyclerView)) {
                    searchResultChangeViewImageButton.setImageResource(R.drawable.ic_action_view_list);

                    TypeRecyclerView newTypeRecyclerView = TypeRecyclerView.GRID;
                    setTypeView(newTypeRecyclerView);
                    initTypeRecyclerView(newTypeRecyclerView);

                } else {
                    searchResultChangeViewImageButton.setImageResource(R.drawable.ic_action_view_cards);

                    TypeRecyclerView newTypeRecyclerView = TypeRecyclerView.LIST;
                    setTypeView(newTypeRecyclerView);
                    initTypeRecyclerView(newTypeRecyclerView);
                }
            }
        });
    }

    @Override
    public void onPause() {
        // Home navigation is restored before the superclass pause, undoing
        // setToolbarBackNavigation from onViewCreated.
        setToolbarHomeNavigation();
        super.onPause();
    }

    /**
     * Returns null for null or empty input. Otherwise it replaces the offers field with a new list
     * and returns it. Name matches come before description matches, and each offer appears once,
     * judged by Offer equality.
     */
    private List<Offer> searchFunction(String searchRequest) {
        if (searchRequest != null && !searchRequest.isEmpty()) {

            // The text is split on single spaces. One word takes the first branch, and two or more
            // take the per-word union below.
            String[] searchManyRequest = searchRequest.split(" ");
            Porter porter = new Porter();

            if (searchManyRequest.length == 1) {
                offers = new ArrayList<>();

                try {
                    // The word is stemmed before querying. If stemming throws, the error is logged
                    // and the unstemmed word is used.
                    searchRequest = porter.stem(searchRequest);
                } catch (Exception ex){
                    Timber.e(ex);
                }
                List<Offer> offersInName = OfferRepository.getOffersForSearchRequestInName(searchRequest);
                List<Offer> offersInDescr = OfferRepository.getOffersForSearchRequestInDescr(searchRequest);
                // Description hits that also matched by name are dropped, so each offer is listed
                // once, in the name section.
                offersInDescr.removeAll(offersInName);
                offers.addAll(offersInName);
                offers.addAll(offersInDescr);
            } else {
                offers = new ArrayList<>();

                // Results are a union across words in word order. For "red shoe", name then
                // description hits for "red" come first, followed by only the offers not already
                // found for "shoe".
                for (String request : searchManyRequest) {

                    try {
                        request = porter.stem(request);
                    } catch (Exception ex){
                        Timber.e(ex);
                    }

                    List<Offer> offersInName = OfferRepository.getOffersForSearchRequestInName(request);
                    offersInName.removeAll(offers);
                    offers.addAll(offersInName);

                    List<Offer> offersInDescr = OfferRepository.getOffersForSearchRequestInDescr(request);
                    offersInDescr.removeAll(offers);
                    offers.addAll(offersInDescr);
                }
            }

        } else {
            return null;
        }

        return offers;
    }

    /**
     * Sorts the given list in place and returns the same list. Collections.sort is stable, so
     * equal prices keep search order.
     */
    private List<Offer> sortSearchedOffersAsc(List<Offer> offers) {
        Collections.sort(offers, new OfferPriceComparatorAsc());
        return offers;
    }

    private List<Offer> sortSearchedOffersDesc(List<Offer> offers) {
        Collections.sort(offers, new OfferPriceComparatorDesc());
        return offers;
    }

    private boolean checkIsRussianString(String stringForStemming) {
        Pattern pattern = Pattern.compile("[а-яА-ЯёЁ\\d]*");
        Matcher matcher = pattern.matcher(stringForStemming);
        return matcher.matches();
    }

    /**
     * Orders by price from high to low by returning 1 when o1 is cheaper. It uses comparisons
     * rather than subtraction, and equal prices give 0.
     */
    private class OfferPriceComparatorDesc implements Comparator<Offer> {
        @Override
        public int compare(Offer o1, Offer o2) {
            if (o1.getPrice() < o2.getPrice()) {
                return 1;
            } else if (o1.getPrice() > o2.getPrice()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Orders by price from low to high, the mirror of the descending comparator; equal prices give
     * 0.
     */
    private class OfferPriceComparatorAsc implements Comparator<Offer> {
        @Override
        public int compare(Offer o1, Offer o2) {
            if (o1.getPrice() < o2.getPrice()) {
                return -1;
            } else if (o1.getPrice() > o2.getPrice()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

}
