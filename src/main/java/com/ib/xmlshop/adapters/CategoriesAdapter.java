/*
 * Shows a category tree as a flat RecyclerView list that expands in place. A row whose category
 * has children is a header that toggles its subcategories, a leaf row opens the offers of its
 * category, and the row with id -13 opens the vendor list. Expanding inserts the children straight
 * after their parent in categoriesList, and collapsing removes that many rows again. The stack
 * expandedCat holds the ids of the open path from the root, one per level, and expandedSize
 * records how many rows each open category inserted, so both must change together with the list.
 * Header clicks go through processParentCategory, which collapses first and inserts afterwards, so
 * list indexes stay correct.
 */
package com.ib.xmlshop.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ib.xmlshop.R;
import com.ib.xmlshop.analitics.AnaliticManager;
import com.ib.xmlshop.data.CategoriesRepository;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.Category;
import com.ib.xmlshop.fragments.OffersListFragment;
import com.ib.xmlshop.fragments.VendorListFragment;

import java.util.List;
import java.util.Stack;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the values only need to differ from one another.
     */
    private static final int TYPE_HEADER = 1000;
    private static final int TYPE_ELEMENT = 1001;
    private static final int TYPE_VENDOR = 1002;

    /**
     * Duration in milliseconds of the arrow rotation between 0 and 180 degrees.
     */
    private static final int ARROW_ROTATION_DURATION = 150;

    private final Context context;
    private AnaliticManager analiticManager = new AnaliticManager();

    /**
     * Rows in display order, including inserted subcategories; it is changed in place, so the list
     * passed in must support insertion and removal.
     */
    private List<Category> categoriesList;
    /**
     * Ids of expanded categories, root-most at the bottom; the entry at depth i is a category of
     * level i, which the close loops rely on.
     */
    private Stack<Long> expandedCat = new Stack<>();
    /**
     * Number of rows each expanded id inserted, so a collapse removes exactly that range.
     */
    private LongSparseArray<Integer> expandedSize = new LongSparseArray<>();

    public CategoriesAdapter(Context context, List<Category> categoriesList) {
        this.context = context;
        this.categoriesList = categoriesList;
    }

    @Override
    public int getItemViewType(int position) {
        // Row kind: id -13 gives the vendor row, a category with children gives a header, anything
        // else gives a leaf.
        Category category = categoriesList.get(position);
        if (category.getId() == -13) return TYPE_VENDOR;
        else if (CategoriesRepository.hasChildCategories(category.getId())) return TYPE_HEADER;
        else return TYPE_ELEMENT;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {

            case TYPE_HEADER: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.expandable_root_category, parent, false);
                return new RootCategoryViewHolder(itemView);
            }

            case TYPE_VENDOR: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.vendors_element_category, parent, false);
                return new VendorsViewHolder(itemView);
            }

            case TYPE_ELEMENT:
            default: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.expandable_element_category, parent, false);
                return new CategoryViewHolder(itemView);
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The type is recomputed from the position, so it matches the holder created for that type
        // and the casts below hold.
        int itemType = getItemViewType(position);
        Category category = categoriesList.get(position);
        switch (itemType) {
            case TYPE_HEADER: {
                ((RootCategoryViewHolder) holder).bind(category);
                break;
            }
            case TYPE_VENDOR: {
                ((VendorsViewHolder) holder).bind();
                break;
            }
            default: {
                ((CategoryViewHolder) holder).bind(category);
            }
        }
    }

    @Override
    public int getItemCount() {
        return categoriesList.size();
    }

    /**
     * Common base so the adapter can be typed over the three private holder kinds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class RootCategoryViewHolder extends ViewHolder {

        RelativeLayout rootCategoryContainer;
        TextView rootCategoryNameTextView;
        ImageView arrow;

        RootCategoryViewHolder(View itemView) {
            super(itemView);
            rootCategoryContainer = itemView.findViewById(R.id.rootCategoryContainer);
            rootCategoryNameTextView = itemView.findViewById(R.id.rootCategoryNameTextView);
            arrow = itemView.findViewById(R.id.itemArrow);
        }

        void bind(final Category category) {
            // Indent is 24 dp per level plus a 24 dp base, converted to pixels and rounded; e.g.
            // level 1 at density 2.0 gives 48 dp, then 48*2+0.5 = 96.5, cast to 96 px.
            int paddingLeft = (24 * category.getLevel() + 24);
            final float scale = context.getResources().getDisplayMetrics().density;
            int pixPaddingLeft = (int) (paddingLeft * scale + 0.5f);
            int pixPaddingRight = (int) (24 * scale + 0.5f);
            rootCategoryContainer.setPadding(pixPaddingLeft, 0, pixPaddingRight, 0);

            rootCategoryNameTextView.setText(category.getName());

            // arrow image
            if (expandedCat.contains(category.getId())) {
                // Holders are reused, so the arrow is set from expandedCat on every bind rather
                // than left from a previous row.
                openArrow(arrow);
            } else {
                closeArrow(arrow);
            }

            //click item of recycler
            itemView.setTag(category.getId());
            // The click toggles this header; the arrow view is passed so the rotation runs on the
            // row that was tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processParentCategory(category, arrow);
                }
            });
        }
    }

    private class CategoryViewHolder extends ViewHolder {
        TextView categoryNameTextView;
        TextView categoryCountTextView;

        RelativeLayout categoryContainer;

        CategoryViewHolder(View itemView) {
            super(itemView);
            categoryContainer = itemView.findViewById(R.id.categoryContainer);
            categoryNameTextView = itemView.findViewById(R.id.categoryNameTextView);
            categoryCountTextView = itemView.findViewById(R.id.categoryCountTextView);
        }

        void bind(final Category category) {

            int paddingLeft = (24 * category.getLevel() + 24);
            final float scale = context.getResources().getDisplayMetrics().density;
            int pixPaddingLeft = (int) (paddingLeft * scale + 0.5f);
            int pixPaddingRight = (int) (24 * scale + 0.5f);
            categoryContainer.setPadding(pixPaddingLeft, 0, pixPaddingRight, 0);

            categoryNameTextView.setText(category.getName());

            // The offer count is fetched from the repository on each bind.
            Long count = OfferRepository.getOffersByCategoryCount(category.getId());
            categoryCountTextView.setText(String.valueOf(count));

            //click item of recycler
            itemView.setTag(category.getId());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Long categoryId = category.getId();

                    // The offers screen receives the kind of listing under "type" and the category
                    // id under "category".
                    Bundle args = new Bundle();
                    args.putString("type", "category");
                    args.putLong("category", categoryId);

                    analiticManager.registerViewCategory(String.valueOf(categoryId));

                    // The fragment replaces the main container and goes on the back stack, so Back
                    // returns to this list; context must be a FragmentActivity for the cast.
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

    private class VendorsViewHolder extends ViewHolder {
        TextView tvVendorsCount;

        VendorsViewHolder(View itemView) {
            super(itemView);
            tvVendorsCount = itemView.findViewById(R.id.tv_vendors_count);
        }

        void bind() {
            // Shows the number of vendors the repository returns, counted on each bind.
            int count = OfferRepository.getVendors().size();
            tvVendorsCount.setText(String.valueOf(count));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the vendor list the same way leaf rows open offers, with the same
                    // animations and back stack entry.
                    VendorListFragment fragment = new VendorListFragment();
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

    /**
     * Re-expands saved categories in array order; each id's category must already be in the list
     * when its turn comes, so parents must precede children, as in the stack's bottom-to-top
     * order. Arrows follow on the next bind from expandedCat.
     */
    public void restoreState(long[] catIds) {
        for (long id : catIds) {
            openSubcategoriesForParent(CategoriesRepository.getCategoryById(id));
        }
    }

    /**
     * Collapsing first closes any open descendants, because closeSubcategoriesForParent pops the
     * top of the stack and removes only this category's own rows. Expanding first collapses every
     * open branch at this level or deeper, so the stack depth equals the category's level before
     * the push.
     */
    private void processParentCategory(Category category, View arrow) {
        if (expandedCat.contains(category.getId())) {
            closeInnerSubcategories(category);
            closeSubcategoriesForParent(category);
            closeArrow(arrow);
        } else {
            closeExpandedCategoriesBeforeOpen(category);
            openSubcategoriesForParent(category);
            openArrow(arrow);
        }
    }

    private void openSubcategoriesForParent(Category category) {
        // The index is looked up now, after any collapse has shifted rows, so the children land
        // directly below the parent.
        int index = categoriesList.indexOf(category);

        List<Category> subCats = CategoriesRepository.getSubCategoriesForParent(category.getId());
        // A category without children changes nothing and is not pushed, so the stack only holds
        // categories that own inserted rows.
        if (subCats.size() > 0) {

            expandedCat.push(category.getId());
            expandedSize.put(category.getId(), subCats.size());

            categoriesList.addAll(index + 1, subCats);
            notifyItemRangeInserted(index + 1, subCats.size());
        }
    }

    private void closeSubcategoriesForParent(Category category) {
        // Pops the stack without checking its top, so callers must pass the category at the top of
        // expandedCat; a category with no recorded size is left as it is.
        int index = categoriesList.indexOf(category);
        Integer size = expandedSize.get(category.getId());
        if (size != null && size > 0) {
            expandedSize.remove(category.getId());
            expandedCat.pop();
            // Clearing the subList removes rows index+1 through index+size from the backing list
            // in one step; e.g. a parent at 4 with 3 children removes rows 5, 6 and 7.
            categoriesList.subList(index + 1, index + 1 + size).clear();
            // Rebinds the parent so its arrow is drawn from the updated stack.
            notifyItemChanged(index);
            notifyItemRangeRemoved(index + 1, size);
        }
    }

    private void closeInnerSubcategories(Category category) {
        // Closes the top entry until the depth is this category's level plus one, leaving it on
        // top; e.g. with stack [A, B] and A at level 0, B is closed and the loop stops at size 1.
        while (expandedCat.size() - category.getLevel() > 1) {
            Category cat = CategoriesRepository.getCategoryById(expandedCat.peek());
            closeSubcategoriesForParent(cat);
        }
    }

    private void closeExpandedCategoriesBeforeOpen(Category category) {
        // Closes open categories until the stack depth equals the level, keeping only ancestors;
        // e.g. opening a root while [A, B] is open closes B, then A.
        while (expandedCat.size() != category.getLevel()) {
            Category cat = CategoriesRepository.getCategoryById(expandedCat.peek());
            closeSubcategoriesForParent(cat);
        }
    }

    private static void openArrow(View view) {
        view.animate().setDuration(ARROW_ROTATION_DURATION).rotation(180);
    }

    private static void closeArrow(View view) {
        view.animate().setDuration(ARROW_ROTATION_DURATION).rotation(0);
    }

    /**
     * Returns the live stack itself, so changes made by a caller alter the adapter's expansion
     * state.
     */
    public Stack<Long> getExpandedCat() {
        return expandedCat;
    }
}
