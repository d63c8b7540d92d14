/*
 * Shows news items in a list that uses two row layouts. The layout is chosen by whether an item
 * has a non-empty image URL. Both holders fill in the title, description and publication date.
 * Tapping a row opens NewsDetailFragment, passing the item's guid under "newsId" and adding the
 * transaction to the back stack. The animations are applied only when the activity's toolbar tab
 * layout is not visible. The image holder also loads the picture with Glide.
 */
package com.ib.xmlshop.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ib.xmlshop.R;
import com.ib.xmlshop.activities.MainActivity;
import com.ib.xmlshop.data.model.News;
import com.ib.xmlshop.fragments.NewsDetailFragment;

import java.text.SimpleDateFormat;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values only need to be distinct. getItemViewType returns them, and both
     * onCreateViewHolder and onBindViewHolder compare against them.
     */
    private static final int HOLDER = 301;
    private static final int HOLDER_WITH_IMAGE = 302;

    /**
     * Used only for navigation on click. It is cast to MainActivity and FragmentActivity, so it
     * must be that activity.
     */
    private final Context context;
    private final List<News> newsList;

    public NewsAdapter(Context context, List<News> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty is true for both null and "", so items with a missing or empty image
        // both get the plain layout.
        if (!TextUtils.isEmpty(newsList.get(position).getImage())) {
            return HOLDER_WITH_IMAGE;
        } else {
            return HOLDER;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HOLDER_WITH_IMAGE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_news_with_image, parent, false);
            return new NewsViewHolderWithImage(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_news, parent, false);
            return new NewsViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        News newsItem = newsList.get(position);
        // The view type is recomputed from the same item, so the cast matches the holder created
        // for that type as long as the item's image is unchanged between create and bind.
        if (getItemViewType(position) == HOLDER_WITH_IMAGE) {
            ((NewsViewHolderWithImage) holder).bind(newsItem);
        } else {
            ((NewsViewHolder) holder).bind(newsItem);
        }
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /**
     * Used for items without an image. Its bind repeats the date formatting and click navigation
     * of the image holder.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {

        private TextView tvNewsItemTitle,
                         tvNewsItemDate,
                         tvNewsItemAnnotation;

        NewsViewHolder(View newsItemView) {
            super(newsItemView);
            tvNewsItemTitle = newsItemView.findViewById(R.id.tv_item_news_title);
            tvNewsItemDate = newsItemView.findViewById(R.id.tv_item_news_date);
            tvNewsItemAnnotation = newsItemView.findViewById(R.id.tv_item_news_annotation);
        }

        void bind(final News newsItem) {
            tvNewsItemTitle.setText(newsItem.getTitle());
            tvNewsItemAnnotation.setText(newsItem.getDescription());
            // A fresh formatter per bind, with the same pattern as the order history list.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
            tvNewsItemDate.setText(sdf.format(newsItem.getPubDate()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    // Only the guid is passed, so the detail screen has to resolve the news item
                    // from that id itself.
                    args.putLong("newsId", newsItem.getGuid());
                    NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                    newsDetailFragment.setArguments(args);
                    // When the tab layout is visible, the fragment replaces the list without
                    // animations. Otherwise it uses the enter, exit and pop animations. If context
                    // is null, neither branch runs and the click does nothing.
                    if (context != null && ((MainActivity) context).getToolbarTabLayoutVisibility() == View.VISIBLE) {
                        ((FragmentActivity) context).getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.mainFragmentContainer, newsDetailFragment)
                                .addToBackStack(null)
                                .commit();
                    } else if (context != null) {
                        ((FragmentActivity) context).getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                                        R.anim.fragment_pop_enter, R.anim.fragment_pop_exit )
                                .replace(R.id.mainFragmentContainer, newsDetailFragment)
                                .addToBackStack(null)
                                .commit();
                    }
                }
            });
        }
    }

    /**
     * Created only for items with a non-empty image. It adds an ImageView to the same text fields
     * and click handling as NewsViewHolder.
     */
    private class NewsViewHolderWithImage extends RecyclerView.ViewHolder {

        private ImageView ivNewsItemImage;
        private TextView tvNewsItemTitle,
                         tvNewsItemDate,
                         tvNewsItemAnnotation;

        NewsViewHolderWithImage(View newsItemView) {
            super(newsItemView);
            ivNewsItemImage = newsItemView.findViewById(R.id.iv_item_news_image);
            tvNewsItemTitle = newsItemView.findViewById(R.id.tv_item_news_title);
            tvNewsItemDate = newsItemView.findViewById(R.id.tv_item_news_date);
            tvNewsItemAnnotation = newsItemView.findViewById(R.id.tv_item_news_annotation);
        }

        void bind(final News newsItem) {
            tvNewsItemTitle.setText(newsItem.getTitle());
            tvNewsItemAnnotation.setText(newsItem.getDescription());
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
            tvNewsItemDate.setText(sdf.format(newsItem.getPubDate()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putLong("newsId", newsItem.getGuid());
                    NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                    newsDetailFragment.setArguments(args);
                    if (context != null && ((MainActivity) context).getToolbarTabLayoutVisibility() == View.VISIBLE) {
                        ((FragmentActivity) context).getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.mainFragmentContainer, newsDetailFragment)
                                .addToBackStack(null)
                                .commit();
                    } else if (context != null) {
                        ((FragmentActivity) context).getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                                        R.anim.fragment_pop_enter, R.anim.fragment_pop_exit )
                                .replace(R.id.mainFragmentContainer, newsDetailFragment)
                                .addToBackStack(null)
                                .commit();
                    }
                }
            });
            // The check repeats the view-type rule, so this holder never loads an empty URL.
            // DiskCacheStrategy.DATA caches the fetched source data rather than the resized
            // result.
            if (!TextUtils.isEmpty(newsItem.getImage())) {
                Glide.with(itemView.getContext())
                        .load(newsItem.getImage())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                        .into(ivNewsItemImage);
            }
        }
    }
}
