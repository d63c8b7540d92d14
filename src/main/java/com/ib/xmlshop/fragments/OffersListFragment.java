/*
 * Shows a list of offers picked by the fragment's arguments: a category id, a search string or a
 * vendor name, each loaded from OfferRepository. initRecyclerView fills the offers field and then
 * either shows the empty text or sets up the RecyclerView. It uses a list or grid adapter chosen
 * by the type from getTypeView, and a scroll listener that slides the toolbar card away and back.
 * For category and search lists, the sort spinner reloads the offers in a new order. The view
 * button flips between list and grid, stores the choice with setTypeView and rebuilds the adapter.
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
import android.widget.Spinner;
import android.widget.TextView;

import com.ib.xmlshop.R;
import com.ib.xmlshop.adapters.OfferListAdapter;
import com.ib.xmlshop.adapters.OfferListAdapterWithPadding;
import com.ib.xmlshop.data.CategoriesRepository;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.Category;
import com.ib.xmlshop.data.model.Offer;
import com.ib.xmlshop.data.model.TypeRecyclerView;
import com.ib.xmlshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OffersListFragment extends BaseFragment  {

    private RecyclerView offerRecyclerView;
    private TextView offersEmptyTextView;
    private CardView offerListToolBar;
    private Spinner offerListSortSpinner;
    private ImageButton offerListChangeViewImageButton;
    /**
     * Holds "category", "search" or "vendor" as read from the arguments; any other value, null
     * included, leaves offers as the initial empty list, so the empty text is shown.
     */
    private String type;
    private Long categoryId;
    private String vendor;
    private String searchRequest;
    private OfferListAdapter offerListAdapter;
    /**
     * Starts as an empty list so a list type that loads nothing still reaches the empty-view
     * branch; the spinner and the view button later replace it.
     */
    private List<Offer> offers = new ArrayList<>();
    private int hideThresold = 20;  //distance in pixels
    /**
     * Running sum of dy since the toolbar last changed state, counting only scrolling in the
     * direction that would change it.
     */
    private int scrolledDistance = 0;
    private boolean controlsVisible = true; // To know toolbar visibility

    public OffersListFragment() {
        // Gives every instance made this way a non-null Bundle, so getArguments in
        // initRecyclerView never returns null for it; type is then null and the empty text shows.
        this.setArguments(new Bundle());
    }

    public static OffersListFragment newInstance(Bundle arguments) {
        OffersListFragment fragment = new OffersListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offer_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up through the activity rather than through the view argument, so these
        // ids must be unique in the activity's hierarchy.
        offersEmptyTextView = getActivity().findViewById(R.id.offersEmptyTextView);
        offerRecyclerView = getActivity().findViewById(R.id.offerRecyclerView);
        offerListToolBar = getActivity().findViewById(R.id.offerListToolBar);
        offerListSortSpinner = getActivity().findViewById(R.id.offerListSortSpinner);
        offerListChangeViewImageButton = getActivity().findViewById(R.id.offerListChangeViewImageButton);
        // initRecyclerView must run after the lookups above, because it writes to all of these
        // view fields.
        setToolbarBackNavigation();
        initRecyclerView();
        hideShareToolbarIcon();
    }

    private void initRecyclerView() {
        Bundle args = getArguments();
        this.type = args.getString("type");

        if("category".equals(type)) {
            // getLong returns 0 when the key is missing, and the check below then skips loading,
            // so the list stays empty.
            categoryId = args.getLong("category");
            // The title is set only when the id matches a known category; otherwise the toolbar
            // keeps its previous title.
            Category currentCategory = CategoriesRepository.getCategoryById(categoryId);
            if(null != currentCategory) {
                setToolbarTitle(currentCategory.getName());
            }

            if(!categoryId.equals(0L)) {
                this.offers = OfferRepository.getOffersByCategory(categoryId);
            }
        } else if("search".equals(type)) {
            searchRequest = args.getString("search");
            setToolbarTitle(searchRequest);
            if (null != searchRequest && searchRequest.length() > 0) {
                offers = new ArrayList<>();

                List<Offer> offersInName = OfferRepository.getOffersForSearchRequestInName(searchRequest);
                List<Offer> offersInDescr = OfferRepository.getOffersForSearchRequestInDescr(searchRequest);

                // Removes every description match that also matched by name, using Offer.equals,
                // so each offer appears once with name matches first. For example, name hits [A,
                // B] and description hits [B, C] give [A, B, C].
                offersInDescr.removeAll(offersInName);

                offers.addAll(offersInName);
                offers.addAll(offersInDescr);
            }
        } else if("vendor".equals(type)) {
            this.vendor = args.getString("vendor");
            setToolbarTitle(vendor);

            if(null != vendor && vendor.length() > 0) {
                this.offers = OfferRepository.getOffersByVendor(vendor);
            }
        }

        // The null test covers a repository call that returns null, not only an empty result.
        if(null == offers
                || offers.size() < 1) {
            offersEmptyTextView.setVisibility(View.VISIBLE);
            offerListToolBar.setVisibility(View.GONE);
            offerRecyclerView.setVisibility(View.GONE);
        } else {
            offersEmptyTextView.setVisibility(View.GONE);
            offerListToolBar.setVisibility(View.VISIBLE);
            offerRecyclerView.setVisibility(View.VISIBLE);

            offerRecyclerView.setHasFixedSize(true);

            // A null type means no layout choice has been stored yet, so GRID is saved as the
            // default and used.
            TypeRecyclerView typeView = getTypeView();

            if(null != typeView) {
                initTypeRecyclerView(typeView);
            } else {
                TypeRecyclerView typeRecyclerViewDefault = TypeRecyclerView.GRID;
                setTypeView(typeRecyclerViewDefault);
                initTypeRecyclerView(typeRecyclerViewDefault);
            }

            offerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Example: with the toolbar shown and steady 8 px downward steps, the sum goes
                    // 8, 16, 24, and on the fourth callback 24 > 20 hides the bar and resets the
                    // sum to 0.
                    if (scrolledDistance > hideThresold && controlsVisible) {
                        hideBar();
                        controlsVisible = false;
                        scrolledDistance = 0;
                    } else if (scrolledDistance < -hideThresold && !controlsVisible) {
                        showBar();
                        controlsVisible = true;
                        scrolledDistance = 0;
                    }

                    // Movement in the other direction is not subtracted, so a short scroll back
                    // does not undo distance already counted toward the threshold.
                    if((controlsVisible && dy>0) || (!controlsVisible && dy<0)) {
                        scrolledDistance += dy;
                    }
                }
            });

            initChangeViewImageButton();
            initSortSpinner();
        }
    }

    /**
     * Returns the card to its laid-out position; setting VISIBLE first makes it show even if it
     * was hidden by visibility.
     */
    private void showBar() {
        offerListToolBar.setVisibility(View.VISIBLE);
        offerListToolBar.animate().translationY(0).setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Moves the card up by its own height with an accelerating curve; its visibility is not
     * changed, it is only moved out of place.
     */
    private void hideBar() {
        offerListToolBar.animate().translationY(-offerListToolBar.getHeight()).
                setInterpolator(new AccelerateInterpolator(2));
    }

    /**
     * Both branches build a new OfferListAdapterWithPadding over the current offers field, so a
     * list re-sorted by the spinner keeps its order after a layout switch.
     */
    private void initTypeRecyclerView(TypeRecyclerView typeView) {
        if(TypeRecyclerView.LIST.equals(typeView)) {
            offerListAdapter = new OfferListAdapterWithPadding(getActivity(), offers);
            offerListAdapter.setTypeRecyclerView(TypeRecyclerView.LIST);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            offerRecyclerView.setLayoutManager(linearLayoutManager);

            offerRecyclerView.setAdapter(offerListAdapter);
        } else {
            offerListAdapter = new OfferListAdapterWithPadding(getActivity(), offers);
            offerListAdapter.setTypeRecyclerView(TypeRecyclerView.GRID);

            // Column count: 4 on a tablet in any orientation, 3 on a phone in landscape, and 2 for
            // portrait or any other orientation value.
            int orientation = getResources().getConfiguration().orientation;

            int columns = 2;

            if(Utils.isTablet(getContext())) {
                columns = 4;
            } else {
                if (Configuration.ORIENTATION_PORTRAIT != orientation) {
                    if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                        columns = 3;
                    }
                }
            }

            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columns);
            // The adapter is also given the span count, so it matches the columns of the layout
            // manager.
            offerListAdapter.setGridSpanCount(columns);
            offerRecyclerView.setLayoutManager(layoutManager);

            offerRecyclerView.setAdapter(offerListAdapter);
        }
    }

    /**
     * Spinner positions mean different sorts for each list type: 0 to 5 for categories and 0 to 2
     * for searches. Vendor lists ignore the selection.
     */
    private void initSortSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getActivity(),
                R.array.sort_spinner,
                android.R.layout.simple_spinner_item
        );

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        offerListSortSpinner.setAdapter(adapter);

        offerListSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Each branch reassigns offers from the repository, then clears and refills the
            // existing adapter and notifies it, instead of building a new adapter.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //type = category
                if(type.equals("category")) {
                    //sort tag
                    if(position == 0) {
                        // Position 0 reloads the same order that initRecyclerView used for a
                        // category.
                        offers = OfferRepository.getOffersByCategory(categoryId);
                    } else if(position == 1) {
                        offers = OfferRepository.getOffersByCategoryByNew(categoryId);
                    } else if(position == 2) {
                        // Both calls must return non-null lists, because isEmpty is called on them
                        // directly; offers that have an old price are placed before those that do
                        // not.
                        List<Offer> offersWithOldprice = OfferRepository.getOffersByCategoryWithOldprice(categoryId);
                        List<Offer> offersWithoutOldprice = OfferRepository.getOffersByCategoryWithoutOldprice(categoryId);

                        offers = new ArrayList<>();

                        if(!offersWithOldprice.isEmpty()) {
                            offers.addAll(offersWithOldprice);
                        }

                        if(!offersWithoutOldprice.isEmpty()) {
                            offers.addAll(offersWithoutOldprice);
                        }

                    } else if(position == 3) {
                        offers = OfferRepository.getOffersByCategorySortPriceAsc(categoryId);
                    } else if(position == 4) {
                        offers = OfferRepository.getOffersByCategorySortPriceDesc(categoryId);
                    } else if(position == 5) {
                        offers = OfferRepository.getOffersByCategorySortName(categoryId);
                    }

                    // If the result is null or empty, the adapter is cleared and given an empty
                    // list, so the RecyclerView shows no rows while the toolbar stays visible.
                    if(null != offers
                            && !offers.isEmpty()
                            ) {
                        offerListAdapter.clearAll();
                        offerListAdapter.addAll(offers);
                    } else {
                        offerListAdapter.clearAll();
                        offerListAdapter.addAll(new ArrayList<Offer>());
                    }

                    offerListAdapter.notifyDataSetChanged();
                } else if(type.equals("search")) {
                    if(position == 0) {
                        offers = new ArrayList<>();

                        // Position 0 repeats the name-then-description merge from
                        // initRecyclerView, with duplicates removed the same way.
                        List<Offer> offersInName = OfferRepository.getOffersForSearchRequestInName(searchRequest);
                        List<Offer> offersInDescr = OfferRepository.getOffersForSearchRequestInDescr(searchRequest);

                        offersInDescr.removeAll(offersInName);

                        offers.addAll(offersInName);
                        offers.addAll(offersInDescr);
                    } else if(position == 1) {
                        offers = OfferRepository.getOffersForSearchRequestSortPriceAsc(searchRequest);
                    } else if(position == 2) {
                        offers = OfferRepository.getOffersForSearchRequestSortPriceDesc(searchRequest);
                    }

                    if(null != offers
                            && offers.size() > 0
                    ) {
                        offerListAdapter.clearAll();
                        offerListAdapter.addAll(offers);
                    } else {
                        offerListAdapter.clearAll();
                        offerListAdapter.addAll(new ArrayList<Offer>());
                    }

                    offerListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * The icon shows the layout the button will switch to: the cards icon while the list is shown,
     * and the list icon otherwise.
     */
    private void initChangeViewImageButton() {
        TypeRecyclerView typeView = getTypeView();

        if(TypeRecyclerView.LIST.equals(typeView)) {
            offerListChangeViewImageButton.setImageResource(R.drawable.ic_action_view_cards);
        } else {
            offerListChangeViewImageButton.setImageResource(R.drawable.ic_action_view_list);
        }

        offerListChangeViewImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored type on each click, so the toggle follows whatever setTypeView
                // last saved.
                TypeRecyclerView currentTypeView = getTypeView();

                if(TypeRecyclerView.LIST.equals(currentTypeView)) {
                    offerListChangeViewImageButton.setImageResource(R.drawable.ic_action_view_list);

                    TypeRecyclerView typeRecyclerViewGrid = TypeRecyclerView.GRID;
                    setTypeView(typeRecyclerViewGrid);

                    // The scroll listener stays attached to the RecyclerView, so it keeps working
                    // after the adapter and layout manager are replaced.
                    initTypeRecyclerView(typeRecyclerViewGrid);
                } else {
                    offerListChangeViewImageButton.setImageResource(R.drawable.ic_action_view_cards);

                    TypeRecyclerView typeRecyclerViewList = TypeRecyclerView.LIST;
                    setTypeView(typeRecyclerViewList);

                    initTypeRecyclerView(typeRecyclerViewList);
                }
            }
        });
    }

    @Override
    public void onPause() {
        // Restores home navigation, undoing the back navigation that onViewCreated set up.
        setToolbarHomeNavigation();
        super.onPause();
    }
}
