/*
 * Static reads over the stored Category table through DBFlow query builders, with each category's
 * parent held in parent_id. Root categories are those with no parent. getRootCategories loads
 * every row and filters them in Java, while getRootCategoriesByPage filters and pages them in SQL.
 * No state is kept between calls.
 */
package com.ib.xmlshop.data;

import com.ib.xmlshop.data.model.Category;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.List;

public class CategoriesRepository {
    public static void truncateCategories() {
        // Removes every Category row, so later reads return empty lists or null until categories
        // are saved again.
        Delete.table(Category.class);
    }

    public static List<Category> getAllCategories() {
        List<Category> list = new Select().from(Category.class).orderBy(true, "sorting").queryList();
        return list;
    }

    public static Category getCategoryById(Long categoryId) {
        return new Select().from(Category.class).where(Condition.column("id").eq(categoryId)).querySingle();
    }

    public static List<Category> getSubCategoriesForParent(Long parentCategoryId) {
        List<Category> list = new Select().from(Category.class).where(Condition.column("parent_id").eq(parentCategoryId)).queryList();
        return list;
    }

    public static List<Category> getRootCategories() {
        List<Category> list = new Select().from(Category.class).orderBy("sorting").queryList();
        List<Category> mainCategories = new ArrayList();
        for (Category category : list) {
            // A category counts as root only when its parent id is null, so a parent id pointing
            // to a missing row still keeps it out of this list.
            if (category.getParentId() == null)
                mainCategories.add(category);
        }
        return mainCategories;
    }

    public static boolean hasParentCategories(Long categoryId) {
        Category category = new Select().from(Category.class).where(Condition.column("id").eq(categoryId)).querySingle();
        // False both for an unknown id, where the lookup yields null, and for a root category.
        return category != null && category.getParentId() != null;
    }

    public static boolean hasChildCategories(Long categoryId) {
        List<Category> list = new Select().from(Category.class).where(Condition.column("parent_id").eq(categoryId)).orderBy("sorting").queryList();
        return list != null && list.size() > 0;
    }

    /**
     * pageIndex is zero-based. Page 2 with 20 items per page skips 40 rows and returns rows 41 to
     * 60.
     */
    public static List<Category> getRootCategoriesByPage(int pageIndex, int itemsPerPage) {
        return new Select().from(Category.class).where(Condition.column("parent_id").isNull()).orderBy("sorting")
                .limit(itemsPerPage).offset(pageIndex * itemsPerPage).queryList();
    }
}
