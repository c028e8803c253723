/*
 * Leaf category row: inherits id, name and id-based equality, and reports item type 2 to set it
 * apart from group rows.
 */
package com.eldedor.business.model.join.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SubCategoryBean extends BaseSelectBean implements MultiItemEntity {

    public SubCategoryBean() {
        super();
    }

    public SubCategoryBean(int id, String selectName) {
        super(id, selectName);
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
