/*
 * Shows one offer's details and forwards user actions to an OfferDetailPresenter created for the
 * offer id passed in the arguments. The fragment acts as a passive view. onCreateView looks up the
 * widgets and wires click listeners, then onViewCreated asks the presenter to start. The presenter
 * then calls the show and hide methods to fill or remove each section. The presenter is attached
 * in onCreate, attached again in onCreateView when needed, and detached in onDestroyView. Toolbar
 * navigation is set to back while the fragment is resumed and to home when it pauses.
 */
package com.ib.xmlshop.ui.offer;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ib.xmlshop.R;
import com.ib.xmlshop.activities.MainActivity;
import com.ib.xmlshop.adapters.ArticlesAdapter;
import com.ib.xmlshop.adapters.GalleryAdapter;
import com.ib.xmlshop.adapters.NewsAdapter;
import com.ib.xmlshop.adapters.OfferAdditionsAdapter;
import com.ib.xmlshop.adapters.OfferOptionsAdapter;
import com.ib.xmlshop.adapters.RecOffersAdapter;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.Article;
import com.ib.xmlshop.data.model.News;
import com.ib.xmlshop.data.model.Offer;
import com.ib.xmlshop.data.model.OfferOption;
import com.ib.xmlshop.data.model.OptionVariant;
import com.ib.xmlshop.fragments.BaseFragment;
import com.ib.xmlshop.fragments.ImagesGalleryFragment;
import com.ib.xmlshop.views.ImageViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.xml.sax.XMLReader;

public class OfferDetailFragment extends BaseFragment
        implements OfferDetailView, OfferOptionsAdapter.OptionSelectionListener, OfferAdditionsAdapter.AdditionSelectionListener {

    /**
     * Argument key for the offer id: newInstance writes it and onCreate reads it.
     */
    private static final String KEY_OFFER_ID = "KEY_OFFER_ID";
    /**
     * Kept after onCreate for the presenter, the recommended-offers adapter and the image gallery
     * lookup.
     */
    private String offerId;
    private OfferDetailPresenter presenter;
    private RecyclerView rvOfferOptions;
    private RecyclerView rvOfferAdditionalOptions;
    /**
     * Recreated on each showOptions call, with this fragment as its selection listener.
     */
    private OfferOptionsAdapter offerOptionsAdapter;
    private OfferAdditionsAdapter offerAdditionsAdapter;
    private TextView tvMainError;
    private NestedScrollView svMainScroll;

    private ImageViewPager vpOfferImages;
    private LinearLayout llOfferImagesIndicator;
    private ImageButton ibtnOfferAddToFavorite;
    private Button btnOfferCall;
    private Button btnOfferAddToCart;
    private TextView tvOfferCartCountInfo;
    /**
     * Set by showOfferImages, and initImagesIndicator reads its page count from it.
     */
    private GalleryAdapter galleryAdapter;


    private TextView tvOfferName;
    private TextView tvOfferPrice;
    private TextView tvOfferOldPrice;
    private TextView tvOfferSaleNotes;
    private TextView tvOfferMinQuantity;
    private WebView wvOfferDescription;

    private TextView tvOfferPriceOptions;

    private RecyclerView rvOfferNews;
    private RecyclerView rvOfferArticles;
    private RecyclerView rvOfferRec;
    private LinearLayout llOfferRecContainer;

    //кнопки добавить в карзину и кол-во

    private LinearLayout inCartContainer;//ll
    /**
     * Shows the quantity in the cart. The plus and minus views only report clicks to the
     * presenter, and the new value arrives through showCountInCart.
     */
    private TextView tvCountValue;//tv
    private TextView tvCountMinus;//tv
    private TextView tvCountPlus;//tv

    /**
     * Create the fragment through this method so that onCreate finds the id in the arguments;
     * getArguments would otherwise return null there.
     */
    public static OfferDetailFragment newInstance(String offerId) {
        Bundle args = new Bundle();
        args.putString(KEY_OFFER_ID, offerId);

        OfferDetailFragment fragment = new OfferDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on the arguments set by newInstance.
        offerId = getArguments().getString(KEY_OFFER_ID);

        // One presenter per fragment instance, attached right away, before any view exists.
        presenter = new OfferDetailPresenter(offerId);
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offer, container, false);

        // When a fragment from the back stack gets a new view, onCreate does not run again, so the
        // presenter detached in onDestroyView is attached again here.
        if (!presenter.isViewAttached()) {
            presenter.attachView(this);
        }

        // Required for onCreateOptionsMenu to be called, which wires the share item.
        setHasOptionsMenu(true);
        tvMainError = view.findViewById(R.id.tv_offer_detail_error);
        svMainScroll = view.findViewById(R.id.sv_offer_detail_main_scroll);
        vpOfferImages = view.findViewById(R.id.vp_offer_detail_images);
        llOfferImagesIndicator = view.findViewById(R.id.ll_offer_detail_images_indicator);
        ibtnOfferAddToFavorite = view.findViewById(R.id.ibtn_offer_detail_add_to_favorite);
        btnOfferCall = view.findViewById(R.id.btn_offer_detail_call);
        btnOfferAddToCart = view.findViewById(R.id.btn_offer_detail_add_to_cart);

        inCartContainer = view.findViewById(R.id.in_cart_container);
        tvCountValue = view.findViewById(R.id.tv_count_value);
        tvCountMinus = view.findViewById(R.id.tv_count_minus);
        tvCountPlus = view.findViewById(R.id.tv_count_plus);

        tvOfferName = view.findViewById(R.id.tv_offer_detail_name);
        tvOfferPrice = view.findViewById(R.id.tv_offer_detail_price);
        tvOfferOldPrice = view.findViewById(R.id.tv_offer_detail_old_price);
        tvOfferSaleNotes = view.findViewById(R.id.tv_offer_detail_sale_notes);
        tvOfferMinQuantity = view.findViewById(R.id.tv_offer_detail_min_quantity);
        tvOfferCartCountInfo = view.findViewById(R.id.tv_offer_detail_additional_info);
        wvOfferDescription = view.findViewById(R.id.tv_offer_detail_description);
        tvOfferPriceOptions = view.findViewById(R.id.tv_offer_price_options);
        rvOfferNews = view.findViewById(R.id.rv_offer_detail_news);
        rvOfferArticles = view.findViewById(R.id.rv_offer_detail_articles);
        rvOfferAdditionalOptions = view.findViewById(R.id.rv_offer_detail_additional_options);
        rvOfferOptions = view.findViewById(R.id.rv_offer_detail_options);
        llOfferRecContainer = view.findViewById(R.id.ll_offer_detail_rec_container);
        rvOfferRec = view.findViewById(R.id.rv_offer_detail_rec);

        // Each click only forwards to the presenter, and the resulting UI changes come back
        // through the view callbacks.
        btnOfferCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCallClick();
            }
        });

        ibtnOfferAddToFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAddToFavoriteClick();
            }
        });

        btnOfferAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onAddToCartClick();
            }
        });

        tvCountPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onPlusCountClick();
            }
        });

        tvCountMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onMinusCountClick();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarBackNavigation();
        // Called after every widget and listener is set up, so the presenter's show and hide
        // callbacks find them. The saved state is passed through.
        presenter.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the attach in onCreateView, keeping the view attached only while its widgets
        // exist.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause restored home navigation, so back navigation is set again on return.
        setToolbarBackNavigation();
    }

    @Override
    public void onPause() {
        // Restores home navigation for the next screen, and onResume sets back navigation again.
        setToolbarHomeNavigation();
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The share item comes from a menu inflated elsewhere, and nothing is wired when it is
        // absent.
        final MenuItem menuItem = menu.findItem(R.id.action_share);
        if (menuItem != null) {
            menuItem.setVisible(true);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Returning true marks the click as handled.
                    presenter.onShareClick(getString(R.string.offer_share_title));
                    return true;
                }
            });
        }
    }

    @Override
    public void showError() {
        // Replaces the whole detail scroll view with the error text.
        tvMainError.setVisibility(View.VISIBLE);
        svMainScroll.setVisibility(View.GONE);
    }

    @Override
    public void showToolbarTitle(String title) {
        setToolbarTitle(title);
    }

    @Override
    public void showOfferImages(List<String> imageUrls) {
        // A null or empty list leaves the pager without an adapter and the indicator untouched.
        if (imageUrls != null && imageUrls.size() > 0) {
            galleryAdapter = new GalleryAdapter(getChildFragmentManager(), imageUrls, false);
            vpOfferImages.setAdapter(galleryAdapter);
            initImagesIndicator();

        }
    }

    @Override
    public void showOfferIsFavorite(boolean isFavorite) {
        if (isFavorite) {
            ibtnOfferAddToFavorite.setImageResource(R.drawable.ic_actionheartfull);
        } else {
            ibtnOfferAddToFavorite.setImageResource(R.drawable.ic_action_heart_grey_empty);
        }
        // Elevation exists only from API 21, so the version check guards the call. In landscape no
        // elevation is set here.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ibtnOfferAddToFavorite.setElevation(6f);
        }
    }

    @Override
    public void showOfferName(String name) {
        tvOfferName.setText(name);
    }

    @Override
    public void hideOfferName() {
        tvOfferName.setVisibility(View.GONE);
    }

    @Override
    public void showOfferPrice(String price) {
        // Hides the old price, so only the current price is shown.
        tvOfferPrice.setText(price);
        tvOfferOldPrice.setVisibility(View.GONE);
    }

    /**
     * OR-ing the strike-through flag into the existing paint flags keeps the other flags intact.
     */
    @Override
    public void showOfferPriceWithDiscount(String price, String oldPrice) {
        tvOfferPrice.setText(price);
        tvOfferOldPrice.setText(oldPrice);
        tvOfferPrice.setTextColor(getResources().getColor(R.color.red));
        tvOfferOldPrice.setPaintFlags(tvOfferOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void showOfferSaleNotes(String saleNotes) {
        tvOfferSaleNotes.setText(saleNotes);
    }

    @Override
    public void hideOfferSaleNotes() {
        tvOfferSaleNotes.setVisibility(View.GONE);
    }

    @Override
    public void showOfferMinQuantity(int minQuantity) {
        // Example: 5 gives "Минимальный заказ - 5 шт.".
        tvOfferMinQuantity.setText("Минимальный заказ - " + minQuantity + " шт.");
    }

    @Override
    public void hideOfferMinQuantity() {
        tvOfferMinQuantity.setVisibility(View.GONE);
    }

    @Override
    public void showOfferDescriptionFromHtml(String offerDescription) {
        // JavaScript stays disabled for the description.
        WebSettings webSettings = wvOfferDescription.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(false);
        // The description is wrapped in minimal html and body tags and loaded with no base URL or
        // history URL. The utf-8 encoding lets non-ASCII text render.
        wvOfferDescription.loadDataWithBaseURL(null, "<html><body>" + offerDescription + "</body></html>", "text/html", "utf-8", null);
    }


    @Override
    public void hideOfferDescription() {
        wvOfferDescription.setVisibility(View.GONE);
    }

    @Override
    public void showArticles(List<Article> articles) {
        // These lists sit inside the outer NestedScrollView, so their own nested scrolling is
        // turned off and the page scrolls as a whole.
        rvOfferArticles.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOfferArticles.setHasFixedSize(true);
        rvOfferArticles.setAdapter(new ArticlesAdapter(getActivity(), articles));
        rvOfferArticles.setNestedScrollingEnabled(false);
    }

    @Override
    public void hideArticles() {
        rvOfferArticles.setVisibility(View.GONE);
    }

    @Override
    public void showNews(List<News> news) {
        rvOfferNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOfferNews.setHasFixedSize(true);
        rvOfferNews.setAdapter(new NewsAdapter(getActivity(), news));
        rvOfferNews.setNestedScrollingEnabled(false);
    }

    @Override
    public void hideNews() {
        rvOfferNews.setVisibility(View.GONE);
    }

    @Override
    public void showAdditionalOptions(List<OptionVariant> options) {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        // Auto-measure lets the list size itself to its content inside the scroll view.
        llm.setAutoMeasureEnabled(true);
        // This fragment receives addition selections and passes them to the presenter.
        offerAdditionsAdapter = new OfferAdditionsAdapter(getActivity(), options, this);
        rvOfferAdditionalOptions.setHasFixedSize(true);
        rvOfferAdditionalOptions.setLayoutManager(llm);
        rvOfferAdditionalOptions.setAdapter(offerAdditionsAdapter);
        rvOfferAdditionalOptions.setNestedScrollingEnabled(false);
    }

    @Override
    public void hideAdditionalOptions() {
        rvOfferAdditionalOptions.setVisibility(View.GONE);
    }

    /**
     * Загружает настройки заказа соответствующие данной позиции
     *
     * @param orderOptions список настроек позиции
     */
    @Override
    public void showOptions(List<OfferOption> orderOptions) {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setAutoMeasureEnabled(true);
        // Selections come back through onOptionSelect with the chosen values and the resulting
        // price.
        offerOptionsAdapter = new OfferOptionsAdapter(getActivity(), orderOptions, this);
        rvOfferOptions.setHasFixedSize(true);
        rvOfferOptions.setLayoutManager(llm);
        rvOfferOptions.setAdapter(offerOptionsAdapter);
        rvOfferOptions.setNestedScrollingEnabled(false);
    }

    @Override
    public void hideOptions() {
        rvOfferOptions.setVisibility(View.GONE);
    }

    @Override
    public void showRecommendedOffers(List<Offer> recommendedOffers) {

        // The adapter also receives the current orientation and this offer's id.
        int orientation = getResources().getConfiguration().orientation;
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setAutoMeasureEnabled(true);

        RecOffersAdapter adapter = new RecOffersAdapter(getActivity(), recommendedOffers, orientation, offerId);
        rvOfferRec.setHasFixedSize(true);
        rvOfferRec.setLayoutManager(llm);
        rvOfferRec.setAdapter(adapter);
        rvOfferRec.setNestedScrollingEnabled(false);
    }

    @Override
    public void hideRecomendedOffers() {
        // Hides the whole container rather than only the list.
        llOfferRecContainer.setVisibility(View.GONE);
    }

    @Override
    public void showPriceOptions(String optionsText) {
        tvOfferPriceOptions.setVisibility(View.VISIBLE);
        // Tags that Html.fromHtml passes to a handler are rendered by UlTagHandler, and no image
        // getter is supplied.
        tvOfferPriceOptions.setText(Html.fromHtml(optionsText, null, new UlTagHandler()));
    }

    @Override
    public void hidePriceOptions() {
        tvOfferPriceOptions.setVisibility(View.GONE);
    }

    @Override
    public void hideAddToCartButton() {
        btnOfferAddToCart.setVisibility(View.GONE);
    }

    @Override
    public void hideCountCartInfo() {
        tvOfferCartCountInfo.setVisibility(View.GONE);
    }

    /**
     * Assumes the host activity is MainActivity, because the cast throws for any other activity.
     */
    @Override
    public void changeCartIndicatorValue() {
        ((MainActivity) getActivity()).setToolbarCartIndicatorValue();
        ((MainActivity) getActivity()).setDrawerCartIndicatorValue();
    }

    @Override
    public void showShortToast(@StringRes int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showShortToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * An opening li starts a new line with a tab and a bullet, and a closing ul adds a newline.
     * Example: <ul><li>A</li><li>B</li></ul> yields newline, tab, bullet, A, newline, tab, bullet,
     * B, newline.
     */
    private class UlTagHandler implements Html.TagHandler {

        @Override
        public void handleTag(boolean opening, String tag, Editable output,
                              XMLReader xmlReader) {
            if (tag.equals("ul") && !opening) output.append("\n");
            if (tag.equals("li") && opening) {
                output.append("\n\t• ");
            }
            if (tag.equals("<br />")) {
                output.append("\n");
            }
        }

    }

    @Override
    public void startActivityIntent(Intent intent) {
        startActivity(intent);
    }

    /**
     * Builds one dot per gallery page and highlights the dot for the selected page. With fewer
     * than two pages the indicator is hidden and no page listener is added.
     */
    private void initImagesIndicator() {
        final int dotsCount = galleryAdapter.getCount();
        if (dotsCount < 2) {
            llOfferImagesIndicator.setVisibility(View.GONE);
            return;
        } else {
            llOfferImagesIndicator.setVisibility(View.VISIBLE);
        }
        final ImageView[] dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(getActivity());
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Margins are raw pixels, four on the left and four on the right.
            params.setMargins(4, 0, 4, 0);

            llOfferImagesIndicator.addView(dots[i], params);
        }

        // The first dot starts selected, matching the pager's initial page.
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

        vpOfferImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Resets every dot, then highlights the one at the new position. Example: with
                // three pages, a swipe to page 2 leaves dots 0 and 1 unselected and dot 2
                // selected.
                for (int i = 0; i < dotsCount; i++) {
                    dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                }

                dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void onOptionSelect(Map<String, String> selectedOptions, String price) {
        // Forwarded unchanged, and the presenter decides the price and cart state.
        presenter.onOptionSelect(selectedOptions, price);
    }

    @Override
    public void onAdditionSelected(List<OptionVariant> selectedOptions) {
        presenter.onAdditionSelected(selectedOptions);


    }

    @Override
    public void performOptionClick(int position) {
        // Simulates a tap on the option row at that adapter position, so the row's own click
        // handling runs.
        rvOfferOptions.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Override
    public void showBtnAddToCart(boolean isShow) {
        if (isShow) {
            btnOfferAddToCart.setVisibility(View.VISIBLE);
        }else {
            btnOfferAddToCart.setVisibility(View.GONE);
        }

    }

    @Override
    public void showInCartContainer(boolean isShow) {
        if (isShow) {
            inCartContainer.setVisibility(View.VISIBLE);
        }else {
            inCartContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCountInCart(int count) {
        tvCountValue.setText(String.valueOf(count));
    }

    /**
     * Reads the offer directly from OfferRepository and splits its image field on semicolons, then
     * copies the fixed-size list from Arrays.asList into the ArrayList that ImagesGalleryFragment
     * takes. Example: "a.jpg;b.jpg" gives two URLs.
     */
    public void showImagesGallery() {
        Offer offer = OfferRepository.getOfferById(offerId);
        List<String> imageUrlList = Arrays.asList(offer.getImages().split(";"));
        ArrayList<String> imageUrls = new ArrayList<>();
        for (int i = 0; i < imageUrlList.size(); i++) {
            imageUrls.add(imageUrlList.get(i));
        }
        // Requires the context to be a FragmentActivity. The gallery replaces the main container
        // and is added to the back stack, so Back returns to this offer.
        ImagesGalleryFragment imagesGalleryFragment = ImagesGalleryFragment.newInstance(imageUrls);
        ((FragmentActivity) getContext()).getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.mainFragmentContainer, imagesGalleryFragment)
                .addToBackStack(null)
                .commit();

    }
}
