/*
 * Walks the category tree depth-first from the root categories and saves each category's depth as
 * its level, roots at 0. Where a category has subcategories and also holds offers of its own, it
 * adds one extra child category and moves those offers into it, so they end up in a category
 * without children. It runs on the IntentService worker thread; InsertService starts it after each
 * catalogue import.
 */
package com.ib.xmlshop.services;

import android.app.IntentService;
import android.content.Intent;

import com.ib.xmlshop.data.CategoriesRepository;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.Category;
import com.ib.xmlshop.data.model.Offer;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

public class CategoriesService extends IntentService {

    public CategoriesService() {
        super("CategoriesService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        List<Category> rootCategoryList = CategoriesRepository.getRootCategories();
        for(Category category : rootCategoryList) {
            category.setLevel(0);
            category.save();
            setLevelForList(category);
        }
    }

    /**
     * Expects topCategory's level to be set already; a category without children returns at once
     * and keeps its own offers.
     */
    private void setLevelForList(Category topCategory) {

        List<Category> categories = CategoriesRepository.getSubCategoriesForParent(topCategory.getId());
        if(categories.isEmpty()){
            return;
        }

        // offers attached directly to a category with subcategories are moved into an extra child category
        if(OfferRepository.getOffersByCategoryCount(topCategory.getId()) > 0) {
            Category category = new Category();
            // The extra child's id is the parent's id plus 10000, e.g. parent 15 gives 10015, and
            // the same value is written into each moved offer below.
            category.setId(topCategory.getId() + 10000);
            category.setParentId(topCategory.getId());
            category.setName("Другие товары");
            category.setLevel(topCategory.getLevel() + 1);
            category.save();

            List<Offer> offers = new Select().from(Offer.class).where(Condition.column("categoryId").eq(topCategory.getId())).orderBy(false, "id").queryList();
            for(Offer offer : offers) {
                offer.setCategoryId(topCategory.getId() + 10000);
                offer.save();
            }

        }

        for(Category category : categories) {
            // The level is set before recursing because the recursive call derives the
            // grandchildren's level from it.
            category.setLevel(topCategory.getLevel() + 1);
            category.save();
            setLevelForList(category);
        }
    }
}
