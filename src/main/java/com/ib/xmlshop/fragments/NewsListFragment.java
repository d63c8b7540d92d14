/*
 * Shows either all news or all articles in one vertical list, chosen by a type string that one of
 * the two factory methods stores in the arguments. onCreateView reads the type and builds the
 * matching adapter from NewsRepository, and onViewCreated sets the title and attaches that
 * adapter.
 */
package com.ib.xmlshop.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ib.xmlshop.R;
import com.ib.xmlshop.adapters.ArticlesAdapter;
import com.ib.xmlshop.adapters.NewsAdapter;
import com.ib.xmlshop.data.NewsRepository;
import com.ib.xmlshop.data.model.Article;
import com.ib.xmlshop.data.model.News;

import java.util.List;

import timber.log.Timber;

public class NewsListFragment extends BaseFragment {

    private RecyclerView rvNews;
    private RecyclerView.Adapter adapter;

    private static final String TYPE = "NEWS_TYPE";
    private static final String TYPE_NEWS = "TYPE_NEWS";
    private static final String TYPE_ARTICLE = "TYPE_ARTICLE";

    private String listType;

    public static NewsListFragment newInstanceNews(){
        Bundle args = new Bundle();
        args.putString(TYPE, TYPE_NEWS);

        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static NewsListFragment newInstanceArticles(){
        Bundle args = new Bundle();
        args.putString(TYPE, TYPE_ARTICLE);

        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, container, false);
        rvNews = view.findViewById(R.id.rv_news);

        // Any type other than TYPE_NEWS, including a missing one, falls through to articles;
        // getArguments must not be null, so create instances through the factories.
        listType = getArguments().getString(TYPE);
        if(TYPE_NEWS.equals(listType)){
            List<News> newsList = NewsRepository.getAllNews();
            adapter = new NewsAdapter(getActivity(), newsList);
        }else{
            List<Article> articles = NewsRepository.getAllArticles();

            for(Article art : articles){
                Timber.v("art: " + art);
            }

            adapter = new ArticlesAdapter(getActivity(), articles);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hideShareToolbarIcon();

        // The title follows the same type test as the adapter choice, so both agree.
        if(TYPE_NEWS.equals(listType)){
            setToolbarTitle("Новости");
        }else{
            setToolbarTitle("Статьи");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        rvNews.setLayoutManager(layoutManager);
        rvNews.setHasFixedSize(true);
        rvNews.setAdapter(adapter);
    }
}
