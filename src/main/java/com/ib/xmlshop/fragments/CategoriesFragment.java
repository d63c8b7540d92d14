/*
 * Shows root categories in a list that grows page by page as the user scrolls, plus fixed shortcut
 * rows that open other screens. On view creation it restores the saved page count and expanded ids
 * from the arguments bundle. It then reloads every page up to that count, prepends a vendors entry
 * and only then builds the adapter. onPause takes a snapshot of the state into paramBundle.
 * onSaveInstanceState and onDestroyView copy that snapshot into the arguments under "internal", so
 * the snapshot has to be taken first for the copy to be current.
 */
package com.ib.xmlshop.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ib.xmlshop.R;
import com.ib.xmlshop.adapters.CategoriesAdapter;
import com.ib.xmlshop.data.CategoriesRepository;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.Category;
import com.ib.xmlshop.utils.Utils;

import java.util.List;
import java.util.Stack;

import timber.log.Timber;

public class CategoriesFragment extends BaseFragment {
  private List<Category> categories;

  private RecyclerView categoryRecyclerView;
  private CategoriesAdapter adapter;
  private Bundle paramBundle = new Bundle();

  /**
   * PAGE_SIZE is the page size passed to the repository and also the divisor that turns an adapter
   * position into a page index.
   */
  public static final int PAGE_SIZE = 30;
  /**
   * Loading of the next page starts once the last visible row is within this many rows of the end
   * of the list.
   */
  public static final int THRESHOLD_LOADING = 15;
  private LinearLayoutManager mLayoutManager;

  /**
   * Index of the highest page already appended, where 0 means only the first page is loaded. It is
   * restored before the first fetch so that pages 0 through currentPage are fetched again.
   */
  private int currentPage;
  /**
   * Set once a page comes back with fewer than PAGE_SIZE items; scroll loading then stops for the
   * life of this instance.
   */
  private boolean isLastPage = false;
  private long[] expandedCategoriesArray;
  private boolean isVendorsExist = false;

  /**
   * An empty arguments bundle is set here so that getArguments returns a bundle for
   * saveStateToArguments and restoreStateFromArguments to use.
   */
  public CategoriesFragment() {
    super();
    setArguments(new Bundle());
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup userContainer,
      Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_category_list, userContainer, false);
    categoryRecyclerView = layout.findViewById(R.id.categoryRecyclerView);

    return layout;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Must run before the repository calls below, since it sets currentPage and
    // expandedCategoriesArray, which those calls and the adapter restore rely on.
    restoreStateFromArguments();

    hideShareToolbarIcon();

    int pageIndex = 0;
    // Example: a restored currentPage of 2 means pages 0, 1 and 2 are fetched, up to 90 rows,
    // before the adapter is built.
    categories = CategoriesRepository.getRootCategoriesByPage(pageIndex, PAGE_SIZE);

    Timber.v("currentPage = %d", currentPage);
    if (currentPage > 0) {
      for (pageIndex = 1; pageIndex <= currentPage; pageIndex++) {
        List<Category> intermediateList = CategoriesRepository.getRootCategoriesByPage(pageIndex, PAGE_SIZE);
        categories.addAll(intermediateList);
      }
    }

    // Runs before initRecyclerView so the vendors entry is already at position 0 when the adapter
    // is created.
    addVendorsCategory();

    initRecyclerView();

    initAdditionalCategories(view);

    if (expandedCategoriesArray != null && expandedCategoriesArray.length > 0) {

      // saveState copied the stack top down, last expanded first. It is reversed here before
      // being handed to the adapter.
      Utils.reverseArray(expandedCategoriesArray);

      adapter.restoreState(expandedCategoriesArray);
    }
  }

  /**
   * Inserts a root-level category with id -13 and parent 0 at the head of the list. This happens
   * only when the repository returns more than one vendor; a null, empty or single-vendor list
   * adds nothing.
   */
  private void addVendorsCategory() {
    List<String> vendorsList = OfferRepository.getVendors();
    if (vendorsList != null && vendorsList.size() > 1) {
      Category vendorCategory = new Category();
      vendorCategory.setLevel(0);
      vendorCategory.setParentId(0L);
      vendorCategory.setId(-13L);
      categories.add(0, vendorCategory);

      isVendorsExist = true;
    }
  }

  private void initRecyclerView() {
    if (categoryRecyclerView == null) {
      return;
    }
    categoryRecyclerView.setHasFixedSize(false);

    mLayoutManager = new LinearLayoutManager(getActivity());
    categoryRecyclerView.setLayoutManager(mLayoutManager);

    adapter = new CategoriesAdapter(getActivity(), categories);
    categoryRecyclerView.setAdapter(adapter);

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = mLayoutManager.getChildCount();
        int totalItemCount = mLayoutManager.getItemCount();
        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

        // Only downward scrolls, where dy is positive, can trigger a load.
        if ((dy > 0) && (isLastPage == false)) {
          if ((visibleItemCount + firstVisibleItemPosition) >= (totalItemCount - THRESHOLD_LOADING)) {
            // Example: with 30 rows, the first visible at 10 and 8 visible, 18 reaches 30 - 15.
            // The last visible index is 17, and 17 / 30 = 0, so page 1 is requested.
            int lastVisibleItemIndex = visibleItemCount + firstVisibleItemPosition - 1;
            int currentItemPage = lastVisibleItemIndex / PAGE_SIZE;
            loadNextItems(currentItemPage + 1);
          }
        }
      }
    };
    categoryRecyclerView.addOnScrollListener(onScrollListener);
  }

  /**
   * Repeated scroll events for the same page are ignored because pageIndex must exceed
   * currentPage. currentPage then advances by one per accepted load, and the new rows are appended
   * and reported to the adapter as a range inserted at the old size.
   */
  private void loadNextItems(int pageIndex) {
    if (currentPage < pageIndex) {
      List<Category> nextPageItems = CategoriesRepository.getRootCategoriesByPage(pageIndex, PAGE_SIZE);
      if (nextPageItems.size() < PAGE_SIZE) {
        isLastPage = true;
      }

      ++currentPage;

      int previousLastIndex = categories.size();
      categories.addAll(nextPageItems);

      adapter.notifyItemRangeInserted(previousLastIndex, nextPageItems.size());
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    saveStateToArguments(paramBundle);
  }

  @Override
  public void onPause() {
    // The snapshot is taken here, while the adapter still exists; the later save callbacks only
    // copy this bundle into the arguments.
    paramBundle = saveState();
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    saveStateToArguments(paramBundle);
  }

  /**
   * Stores the bundle under "internal" in the arguments, so it lasts past view destruction while
   * the fragment instance itself is kept, for example on the back stack.
   */
  private void saveStateToArguments(Bundle bundle) {
    if (bundle != null) {
      Bundle userArguments = getArguments();
      if (userArguments != null) {
        userArguments.putBundle("internal", bundle);
      } else {
        Bundle arguments = new Bundle();
        arguments.putBundle("internal", bundle);
      }
    }
  }

  /**
   * Returns true only if an "internal" bundle was found and applied.
   */
  private boolean restoreStateFromArguments() {
    Bundle b = getArguments();
    if (b != null) {
      Bundle bundle = b.getBundle("internal");
      if (bundle != null) {
        restoreState(bundle);
        return true;
      }
    }
    return false;
  }

  private Bundle saveState() {
    Bundle bundle = new Bundle();

    bundle.putInt("currentPage", currentPage);

    // Ids are read from the top of the stack down, so the array holds them newest first. The
    // stack itself is left as it is: the shown rows stay open when the fragment resumes.
    Stack<Long> expandedCatStack = adapter.getExpandedCat();
    long[] expandedCatArray = new long[expandedCatStack.size()];
    for (int j = 0; j < expandedCatArray.length; j++) {
      expandedCatArray[j] = expandedCatStack.get(expandedCatArray.length - 1 - j);
    }
    bundle.putLongArray("expandedCategories", expandedCatArray);

    return bundle;
  }

  private void restoreState(Bundle bundle) {
    Timber.v("restoreState");
    if (bundle != null) {
      // getInt yields 0 when the key is absent, which leaves only the first page to reload.
      int tmpPage = bundle.getInt("currentPage");
      Timber.v("page = %d", tmpPage);
      if (tmpPage >= 0) {
        currentPage = tmpPage;
      }

      // Null when nothing was saved, in which case onViewCreated skips the adapter restore.
      expandedCategoriesArray = bundle.getLongArray("expandedCategories");
    }
  }

  /**
   * Each shortcut row gets a listener only if the layout contains it, so layouts that lack some
   * rows still work.
   */
  void initAdditionalCategories(View categoriesView) {
    RelativeLayout rlsale = categoriesView.findViewById(R.id.rl_sale);
    RelativeLayout rlvendors = categoriesView.findViewById(R.id.rl_vendors);
    RelativeLayout rlhistory = categoriesView.findViewById(R.id.rl_history);
    RelativeLayout rlnews = categoriesView.findViewById(R.id.rl_news);
    RelativeLayout rlarticles = categoriesView.findViewById(R.id.rl_articles);

    if (rlsale != null) {
      rlsale.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          openSales();
        }
      });
    }

    if (rlvendors != null) {
      rlvendors.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          openVendors();
        }
      });
    }

    if (rlhistory != null) {

      rlhistory.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          openHistory();
        }
      });
    }

    if (rlnews != null) {
      rlnews.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          openNews();
        }
      });
    }

    if (rlarticles != null) {
      rlarticles.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          openArticles();
        }
      });
    }
  }

  void openSales() {
    SaleOffersFragment saleOffersFragment = new SaleOffersFragment();
    openFragment(saleOffersFragment);
  }

  void openVendors() {
    VendorListFragment vendorListFragment = new VendorListFragment();
    openFragment(vendorListFragment);
  }

  void openHistory() {
    HistoryFragment historyFragment = new HistoryFragment();
    openFragment(historyFragment);
  }

  void openNews() {
    NewsListFragment newsFragment = NewsListFragment.newInstanceNews();
    openFragment(newsFragment);
  }

  void openArticles() {
    NewsListFragment articlesFragment = NewsListFragment.newInstanceArticles();
    openFragment(articlesFragment);
  }

  /**
   * Replaces the main container and adds the transaction to the back stack, so Back returns here.
   * onDestroyView then saves this list's state into the arguments for the return.
   */
  private void openFragment(Fragment fragment) {
    getActivity().getSupportFragmentManager().beginTransaction()
        .replace(R.id.mainFragmentContainer, fragment)
        .addToBackStack(null)
        .commit();
  }

}
