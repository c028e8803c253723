/*
 * Top-level category group in an expandable multi-type list: Gson fills id, name and children, and
 * buildExpandable then hands the children to the adapter library as sub items.
 */
package com.eldedor.business.model.join.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryBean extends AbstractExpandableItem<SubCategoryBean> implements MultiItemEntity {

    @SerializedName("id")
    private int id;

    @SerializedName("kinds")
    private String name;

    @SerializedName("children")
    private List<SubCategoryBean> categoryList;

    /**
     * Package-private no-arg constructor that Gson uses when building instances.
     */
    CategoryBean() {
    }

    public CategoryBean(String name, List<SubCategoryBean> categoryList) {
        this.name = name;
        this.categoryList = categoryList;
    }

    public List<SubCategoryBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<SubCategoryBean> categoryList) {
        this.categoryList = categoryList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Type 0 marks group rows, distinct from the 2 that SubCategoryBean children report.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Must run after parsing, since Gson fills categoryList but not the library's sub item list;
     * until then the group has no sub items to expand.
     */
    public void buildExpandable() {
        setSubItems(getCategoryList());
    }
}
