/*
 * Adapts a list of articles to a RecyclerView with two row layouts. The layout is chosen per item
 * by whether its image string is non-empty. getItemViewType picks the type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder hands the article to the holder's bind. The
 * image holder extends the plain one: it binds the title and annotation first, then loads the
 * picture. Tapping a row replaces the main fragment container with an ArticleDetailFragment for
 * that article's guid and pushes it onto the back stack. Transition animations are used only when
 * the main activity's toolbar tabs are not visible.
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
import com.ib.xmlshop.data.model.Article;
import com.ib.xmlshop.fragments.ArticleDetailFragment;

import java.util.List;

@SuppressWarnings({"FieldCanBeLocal", "CanBeFinal"})
public class ArticlesAdapter extends RecyclerView.Adapter<ArticlesAdapter.ArticleViewHolder> {

    // View type ids; they only need to differ from each other, because they are compared solely in
    // onCreateViewHolder.
    private static final int HOLDER = 301;
    private static final int HOLDER_WITH_IMAGE = 302;

    //region Properties

    private final List<Article> articleList;
    // Must be the hosting MainActivity, since the row click handler casts it to MainActivity and
    // FragmentActivity.
    private final Context context;

    //endregion

    //region Constructor

    public ArticlesAdapter(Context context, List<Article> articles) {
        this.context = context;
        // The caller's list is kept by reference, so item count and positions always follow
        // whatever that list currently holds.
        this.articleList = articles;
    }

    //endregion

    //region Lifecycle

    @Override
    public int getItemViewType(int position) {
        // Examples: image null or "" gives HOLDER; "a.jpg" gives HOLDER_WITH_IMAGE.
        Article article = articleList.get(position);
        //Возвращаем нужное для холдера.
        if (article.getImage() != null && !article.getImage().isEmpty()) {
            return HOLDER_WITH_IMAGE;
        }
        else {
            return HOLDER;

        }
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is the value returned by getItemViewType, so image articles always get the
        // image layout.
        if (viewType == HOLDER_WITH_IMAGE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_article_with_image, parent, false);
            return new ArticleViewHolderWithImage(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_article, parent, false);
            return new ArticleViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        Article article = articleList.get(position);
        // For an image holder the overriding bind runs, which binds text through super and then
        // loads the image.
        if (holder instanceof ArticleViewHolderWithImage) {
            ((ArticleViewHolderWithImage) holder).bind(article);
        } else {
            holder.bind(article);
        }
    }

    @Override
    public int getItemCount() {
        return articleList.size();
    }

    //endregion

    private class ArticleViewHolderWithImage extends ArticleViewHolder {

        //region Fields and Props

        private ImageView ivNewsItemImage;

        //endregion

        //region Constructor

        ArticleViewHolderWithImage(View itemView) {
            // The base constructor looks up the title and annotation views, so the image layout
            // must contain those ids as well.
            super(itemView);
            //Изображение статьи
            ivNewsItemImage = itemView.findViewById(R.id.iv_item_news_image);
        }

        //endregion

        //region Methods

        @Override
        void bind(Article article) {
            super.bind(article);
            // An empty image string never reaches this holder because of the view type check, so
            // only null needs guarding here.
            if (article.getImage() != null) {
                // DATA caches the originally fetched image bytes on disk, so a redisplay does not
                // download the image again.
                Glide.with(itemView.getContext())
                        .load(article.getImage())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                        .into(ivNewsItemImage);
            }
        }

        //endregion
    }

    // A non-static inner class, so the click handler can reach the adapter's context.
    class ArticleViewHolder extends RecyclerView.ViewHolder {
        //region Fields and Props

        private TextView tvNewsItemTitle;
        private TextView tvNewsItemAnnotation;

        //endregion

        //region Constructor

        ArticleViewHolder(View itemView) {
            super(itemView);
            tvNewsItemTitle = itemView.findViewById(R.id.tv_item_news_title);
            tvNewsItemAnnotation = itemView.findViewById(R.id.tv_item_news_annotation);
        }

        //endregion

        //region Methods

        void bind(Article article) {
            tvNewsItemTitle.setText(article.getTitle());
            // TextUtils.isEmpty treats null and "" alike. VISIBLE is set explicitly because a
            // recycled holder may still be hidden from an earlier article.
            if (!TextUtils.isEmpty(article.getDescription())) {
                tvNewsItemAnnotation.setVisibility(View.VISIBLE);
                tvNewsItemAnnotation.setText(article.getDescription());
            } else {
                tvNewsItemAnnotation.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind, so a recycled row opens the article it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Переход на фрагмент просмотра детальной информации, id статьи передается в бандле.
                    Bundle bundle = new Bundle();
                    // Only the guid is passed under "articleId"; the detail fragment receives no
                    // other article data.
                    bundle.putLong("articleId", article.getGuid());
                    ArticleDetailFragment fragment = new ArticleDetailFragment();
                    fragment.setArguments(bundle);
                    // With the tabs visible the fragment is swapped without animation; otherwise
                    // enter, exit and pop animations are applied. Both paths add to the back stack
                    // so Back returns to the list, and a null context does nothing.
                    if (context != null && ((MainActivity) context).getToolbarTabLayoutVisibility() == View.VISIBLE) {
                        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                                .replace(R.id.mainFragmentContainer, fragment)
                                .addToBackStack(null)
                                .commit();
                    }
                    else if (context != null) {
                        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                                .replace(R.id.mainFragmentContainer, fragment)
                                .addToBackStack(null)
                                .commit();
                    }
                }
            });
        }

        //endregion
    }
}
