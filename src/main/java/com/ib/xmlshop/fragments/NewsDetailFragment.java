/*
 * Shows one news item: its title, publication time, HTML body in a WebView, and a block of
 * recommended categories or offers linked from it. onCreateView loads the item by the newsId
 * argument and fills in the header and body. onViewCreated sets the title, builds the linked block
 * and records a view event. The linked block reads the item's linked type and a pipe-separated id
 * list, and is hidden whenever it ends up with no entry. onPause switches the toolbar to home
 * navigation and onResume switches it back.
 */
package com.ib.xmlshop.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ib.xmlshop.R;
import com.ib.xmlshop.adapters.NewsLinkedCategoriesAdapter;
import com.ib.xmlshop.adapters.RecOffersAdapter;
import com.ib.xmlshop.analitics.AnaliticManager;
import com.ib.xmlshop.data.CategoriesRepository;
import com.ib.xmlshop.data.NewsRepository;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.Category;
import com.ib.xmlshop.data.model.News;
import com.ib.xmlshop.data.model.Offer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NewsDetailFragment extends BaseFragment {
    private TextView tvTitle;
    private TextView tvDate;
    private WebView webView;
    private LinearLayout llNewsLinksContainer;
    private TextView tvNewsLinksTitle;
    private RecyclerView rvNewsLinksList;

    /**
     * Kept across view recreation, so returning from the back stack reuses the loaded item instead
     * of reading the repository again.
     */
    private Long newsId;
    private News news;

    private AnaliticManager analiticManager = new AnaliticManager();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_detail, container, false);

        // Loads only when nothing is cached; getLong gives 0 for a missing key, and a null result
        // leaves the header and body empty.
        if(newsId == null || news == null){
            newsId = getArguments().getLong("newsId");
            news = NewsRepository.getNewsById(newsId);
        }

        tvTitle = view.findViewById(R.id.tv_fragment_news_title);
        tvDate = view.findViewById(R.id.tv_fragment_news_date);
        webView = view.findViewById(R.id.web_view);

        llNewsLinksContainer = view.findViewById(R.id.ll_news_links_list_container);
        tvNewsLinksTitle = view.findViewById(R.id.tv_news_links_list_title);
        rvNewsLinksList = view.findViewById(R.id.rv_news_links_list);

        hideShareToolbarIcon();
        setToolbarBackNavigation();

        if(news != null) {
            tvTitle.setText(news.getTitle());
            String dateStr;
            // Day.month.year followed by 24-hour time, formatted in the device's default locale
            // and time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
            dateStr = formatter.format(news.getPubDate());
            tvDate.setText(dateStr);

            webView.getSettings().setJavaScriptEnabled(true);
            // The CSS block is prepended to the stored HTML so tables, images and iframes span the
            // full width and table rows alternate colours. With a null base URL the page loads as
            // about:blank.
            webView.loadDataWithBaseURL(null, "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                    "<style>\n" +
                    "html{color: RGBA(0,0,0,.87); padding: 0px; font-family: 'Roboto', sans-serif;}\n" +
                    "h1, h2, h3, h4, h5, h6{color: RGBA(0,0,0,.54);font-weight: normal}\n" +
                    ".content, iframe, img, table\n" +
                    "{\n" +
                    "width: 100%;\n" +
                    "}\n" +
                    "table {\n" +
                    "background-color: #FFFFFF;\n" +
                    "border:0px solid #999999;\n" +
                    "border-spacing: 0px; / cellspacing /\n" +
                    "}\n" +
                    "table th{background: silver;}\n" +
                    "table tr:nth-of-type(odd){background: #F0F0F0;}\n" +
                    "table tr:nth-of-type(even){background: #FFFFFF;}\n" +
                    "table tr>td:first-of-type{padding: 5px;}\n" +
                    "</style>" + news.getContent(), "text/html", "UTF-8", null);
        }


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle("Новость");

        initLinksList();

        // newsId is already set here because onCreateView runs first.
        analiticManager.registerViewNewsEvent(newsId.toString());
    }


    @Override
    public void onResume() {
        super.onResume();
        // onPause restored home navigation, so back navigation is set again on return.
        setToolbarBackNavigation();
    }

    @Override
    public void onPause() {
        setToolbarHomeNavigation();
        super.onPause();
    }

    /**
     * Chooses the linked block by linked type: "category" lists categories, "item" lists offers,
     * and any other value or a null news item hides the container.
     */
    public void initLinksList(){

        if(news == null) {
            llNewsLinksContainer.setVisibility(View.GONE);
            return;
        }

        if("category".equals(news.getLinkedType())){
            tvNewsLinksTitle.setText("Рекомендуем:");
            initCategoriesList();
        }else if("item".equals(news.getLinkedType())){
            tvNewsLinksTitle.setText("Рекомендуем:");
            initOfferList();
        }else{
            llNewsLinksContainer.setVisibility(View.GONE);
        }
    }

    public void initCategoriesList(){

        Timber.v("initCategoriesList");

        List<Category> categoryList = new ArrayList<>();

        String linked = news.getLinked();
        // The linked string is split on the literal pipe character. For "3|abc|15", ids 3 and 15
        // are looked up after trimming, while "abc" fails to parse and is logged and skipped.
        // Categories the repository cannot find are dropped.
        String[] idArray = linked.split("[|]");

        if(idArray.length > 0){
            for(String idStr : idArray){
                Timber.v("idStr: " + idStr);

                // An exact token all, with no surrounding spaces, hides the whole block and ends
                // the method even if earlier ids matched.
                if("all".equals(idStr)){
                    llNewsLinksContainer.setVisibility(View.GONE);
                    return;
                }

                if(idStr != null && !idStr.isEmpty()){
                    try{
                        Category category = CategoriesRepository.getCategoryById(Long.valueOf(idStr.trim()));

                        if(category != null) {
                            categoryList.add(category);
                        }

                    }catch (NumberFormatException ex){
                        Timber.e(ex);
                    }
                }
            }
        }

        // Without at least one found category the block stays hidden.
        if(categoryList.isEmpty()){
            llNewsLinksContainer.setVisibility(View.GONE);
            return;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);

        NewsLinkedCategoriesAdapter  newsLinkedCategoriesAdapter = new NewsLinkedCategoriesAdapter(getActivity(), categoryList);

        rvNewsLinksList.setLayoutManager(layoutManager);
        rvNewsLinksList.setAdapter(newsLinkedCategoriesAdapter);
        rvNewsLinksList.setHasFixedSize(true);
        rvNewsLinksList.setNestedScrollingEnabled(false);

    }

    /**
     * Same id handling as initCategoriesList, except that ids go to the repository as trimmed
     * strings rather than numbers.
     */
    public void initOfferList(){

        Timber.v("initOfferList");

        List<Offer> offerList = new ArrayList<>();

        String linked = news.getLinked();
        String[] idArray = linked.split("[|]");

        if(idArray.length > 0){
            for(String idStr : idArray){
                Timber.v("idStr: " + idStr);

                if("all".equals(idStr)){
                    llNewsLinksContainer.setVisibility(View.GONE);
                    return;
                }

                if(idStr != null && !idStr.isEmpty()){
                    try{
                        Offer offer = OfferRepository.getOfferById(idStr.trim());

                        if(offer != null) {
                            offerList.add(offer);
                        }

                    }catch (NumberFormatException ex){
                        Timber.e(ex);
                    }
                }
            }
        }

        if(offerList.isEmpty()){
            llNewsLinksContainer.setVisibility(View.GONE);
            return;
        }

        int orientation = getResources().getConfiguration().orientation;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);

        // The orientation current at build time is passed to the adapter; a new view builds a new
        // adapter with the new value.
        RecOffersAdapter recOffersAdapter = new RecOffersAdapter(getActivity(), offerList, orientation, null);

        rvNewsLinksList.setLayoutManager(layoutManager);
        rvNewsLinksList.setAdapter(recOffersAdapter);
        rvNewsLinksList.setHasFixedSize(true);
        rvNewsLinksList.setNestedScrollingEnabled(false);

    }


}
