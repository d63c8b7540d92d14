package com.ib.xmlshop.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A catalogue category, stored in the Category table and keyed by the shop's id. A null parentId
 * marks a root category. level is the depth in the tree (0 for roots), set by CategoriesService.
 * Two categories are equal when their id is, so a freshly loaded one is found in a list by
 * indexOf.
 */
public class Category extends BaseModel {

    Long id;

    Long parentId;

    String name;

    int level;

    Integer sorting;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Category)) return false;
        Category other = (Category) o;
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
