/*
 * Shows one article, with its title and HTML content in a WebView, followed by an optional list of
 * recommended categories or offers named in the article's linked field. The article is loaded by
 * the articleId argument in onCreateView and kept in fields. onViewCreated then builds the
 * recommendation list and records a view event. onResume and onPause switch the toolbar between
 * back and home navigation, so the back arrow shows only while this fragment is active.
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
import com.ib.xmlshop.data.model.Article;
import com.ib.xmlshop.data.model.Category;
import com.ib.xmlshop.data.model.Offer;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ArticleDetailFragment extends BaseFragment {
    private Article article;
    private AnaliticManager analiticManager = new AnaliticManager();
    private Long articleId;

    private TextView tvTitle;
    private TextView tvDate;
    private WebView webView;
    private LinearLayout llNewsLinksContainer;
    private TextView tvNewsLinksTitle;
    private RecyclerView rvNewsLinksList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_detail, container, false);


        // The article is loaded only when the fields are not yet set, so a view recreated from the
        // back stack reuses this instance's article. The arguments must hold articleId, because
        // Bundle.getLong returns 0 when the key is missing.
        if (articleId == null || article == null){
            articleId = getArguments().getLong("articleId");
            article = NewsRepository.getArticleById(articleId);
        }
        tvTitle = view.findViewById(R.id.tv_fragment_news_title);
        tvDate = view.findViewById(R.id.tv_fragment_news_date);
        webView = view.findViewById(R.id.web_view);
        llNewsLinksContainer = view.findViewById(R.id.ll_news_links_list_container);
        tvNewsLinksTitle = view.findViewById(R.id.tv_news_links_list_title);
        rvNewsLinksList = view.findViewById(R.id.rv_news_links_list);

        hideShareToolbarIcon();
        setToolbarBackNavigation();

        if (article != null) {
            tvTitle.setText(article.getTitle());
            // The date view is always hidden, and only the title is shown above the content.
            tvDate.setVisibility(View.GONE);
            webView.getSettings().setJavaScriptEnabled(true);
            // The content is prefixed with a style block that sets text colours, stretches images,
            // iframes and tables to full width, and stripes table rows. With a null base URL,
            // relative links in the content have no base to resolve against.
            webView.loadDataWithBaseURL(null,
                    "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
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
                            "</style>" + article.getContent(),
                    "text/html", "UTF-8", null);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("Статья");

        initLinksList();
        // articleId is set in onCreateView, which runs before this method.
        analiticManager.registerViewArticleEvent(articleId.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarBackNavigation();
    }

    @Override
    public void onPause() {
        // Home navigation is restored before the fragment leaves, and onResume applies back
        // navigation again when it returns.
        setToolbarHomeNavigation();
        super.onPause();
    }


    public void initLinksList(){
        if (article == null){
            llNewsLinksContainer.setVisibility(View.GONE);
            return;
        }

        // linkedType picks the recommendation source: category shows categories, item shows
        // offers, and any other value, null included, hides the section.
        if ("category".equals(article.getLinkedType())){
            tvNewsLinksTitle.setText("Рекомендуем:");
            initCategoriesList();
        } else if ("item".equals(article.getLinkedType())){
            tvNewsLinksTitle.setText("Рекомендуем:");
            initOfferList();
        } else llNewsLinksContainer.setVisibility(View.GONE);
    }

    public void initCategoriesList(){
        Timber.v("initCategoriesList");
        List<Category> linkedCategories = new ArrayList<>();
        // Ids are separated by a pipe, written as a character class because a bare pipe is a regex
        // operator. For example, 12|34| splits into 12 and 34, since split drops trailing empty
        // strings.
        String[] idsLinkedCategories = article.getLinked().split("[|]");
        if (idsLinkedCategories.length > 0) {
            for (String idStr : idsLinkedCategories) {
                Timber.v("idStr: " + idStr);
                // An id of all hides the whole section at once, even if earlier ids already
                // matched categories.
                if ("all".equals(idStr)){
                    llNewsLinksContainer.setVisibility(View.GONE);
                    return;
                }
                // Empty pieces, such as the one before a leading pipe, are skipped.
                if (idStr == null || idStr.isEmpty()){
                    continue;
                }
                try {
                    // Surrounding spaces are trimmed before parsing. A non-numeric id is logged
                    // and skipped, and an id with no matching category is dropped by the null
                    // check.
                    Long categoryId = Long.valueOf(idStr.trim());
                    Category category = CategoriesRepository.getCategoryById(categoryId);
                    if (category != null) {
                        linkedCategories.add(category);
                    }
                } catch (NumberFormatException exception){
                    Timber.e(exception);
                }
            }
        }
        // If no id resolved to a category, the section is hidden instead of showing an empty list.
        if (linkedCategories.isEmpty()){
            llNewsLinksContainer.setVisibility(View.GONE);
            return;
        }

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Auto-measure with nested scrolling turned off lets the list size itself to its content
        // instead of scrolling separately.
        manager.setAutoMeasureEnabled(true);

        NewsLinkedCategoriesAdapter adapter = new NewsLinkedCategoriesAdapter(getActivity(), linkedCategories);
        rvNewsLinksList.setLayoutManager(manager);
        rvNewsLinksList.setAdapter(adapter);

        rvNewsLinksList.setHasFixedSize(true);
        rvNewsLinksList.setNestedScrollingEnabled(false);
    }

    public void initOfferList(){
        Timber.v("initOfferList");
        List<Offer> linkedOffers = new ArrayList<>();
        String[] idsLinkedOffers = article.getLinked().split("[|]");
        if (idsLinkedOffers.length > 0) {
            for (String idStr : idsLinkedOffers) {
                Timber.v("idStr: " + idStr);
                // The same rules apply as for the category list: all hides the section, empty
                // pieces are skipped, and ids with no matching offer are dropped.
                if ("all".equals(idStr)){
                    llNewsLinksContainer.setVisibility(View.GONE);
                    return;
                }
                if (idStr == null || idStr.isEmpty()){
                    continue;
                }
                try {
                    // Offer ids stay as trimmed strings and are passed straight to the repository
                    // without parsing.
                    Offer offer = OfferRepository.getOfferById(idStr.trim());
                    if (offer != null) {
                        linkedOffers.add(offer);
                    }
                } catch (NumberFormatException exception){
                    Timber.e(exception);
                }
            }
        }
        if (linkedOffers.isEmpty()){
            llNewsLinksContainer.setVisibility(View.GONE);
            return;
        }

        // The current screen orientation is passed to the adapter along with the offers.
        int orientation = getResources().getConfiguration().orientation;
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setAutoMeasureEnabled(true);

        RecOffersAdapter adapter = new RecOffersAdapter(getActivity(), linkedOffers, orientation, null);
        rvNewsLinksList.setLayoutManager(manager);
        rvNewsLinksList.setAdapter(adapter);

        rvNewsLinksList.setHasFixedSize(true);
        rvNewsLinksList.setNestedScrollingEnabled(false);
    }

}
