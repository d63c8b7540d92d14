/*
 * Shows each linked category's name as a row of a RecyclerView and turns a tap on a row into
 * navigation. onCreateViewHolder inflates a row, and onBindViewHolder hands the category at that
 * position to ViewHolder.bind, which sets the name and a click listener. The listener builds an
 * OffersListFragment for the category's id and swaps it into the activity's container, keeping the
 * previous screen on the back stack.
 */
package com.ib.xmlshop.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ib.xmlshop.R;
import com.ib.xmlshop.data.model.Category;
import com.ib.xmlshop.fragments.OffersListFragment;

import java.util.List;

/**
 * Categories linked from a news item or an article. A tap opens the category's offer list, so the
 * context must be a FragmentActivity hosting mainFragmentContainer.
 */
public class NewsLinkedCategoriesAdapter extends RecyclerView.Adapter<NewsLinkedCategoriesAdapter.ViewHolder> {

    /**
     * Kept for the click handler, which casts it to FragmentActivity to reach its fragment
     * manager; row inflation uses the parent's context instead.
     */
    private final Context context;
    private final List<Category> categoryList;

    public NewsLinkedCategoriesAdapter(Context context, List<Category> categoryList) {
        this.context = context;
        this.categoryList = categoryList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_linked_category, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(categoryList.get(position));
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvCategoryName;

        ViewHolder(View itemView) {
            super(itemView);
            tvCategoryName = itemView.findViewById(R.id.tv_item_news_linked_category_name);
        }

        /**
         * Runs again each time a recycled holder is reused, so the listener is replaced and
         * captures the category now shown rather than the one first bound.
         */
        void bind(final Category category) {
            tvCategoryName.setText(category.getName());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same arguments as a category row of the catalogue.
                    Bundle args = new Bundle();
                    args.putString("type", "category");
                    args.putLong("category", category.getId());

                    // A new fragment is made per tap and replaces whatever is in
                    // mainFragmentContainer; addToBackStack lets Back return to the screen holding
                    // this list. The custom animations are set before replace so that they apply
                    // to that operation.
                    OffersListFragment fragment = new OffersListFragment();
                    fragment.setArguments(args);
                    ((FragmentActivity) context).getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(
                                    R.anim.fragment_enter, R.anim.fragment_exit,
                                    R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                            .replace(R.id.mainFragmentContainer, fragment)
                            .addToBackStack(null)
                            .commit();
                }
            });
        }
    }
}
