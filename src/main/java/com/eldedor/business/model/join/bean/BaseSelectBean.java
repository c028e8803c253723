/*
 * Base for selectable list entries: Gson fills id and name from either of two JSON keys each, the
 * checked flag tracks selection in the list, and identity rests on id alone.
 */
package com.eldedor.business.model.join.bean;

import com.google.gson.annotations.SerializedName;
import com.eldedor.business.model.base.api.CheckNullable;
import com.eldedor.business.page.helper.presenter.Empty;

/**
 * 选择时候的 bean的基类
 */

public class BaseSelectBean implements CheckNullable {

    /**
     * Filled from either city_id or id, so payloads using either key land in this one field.
     */
    @SerializedName(value = "city_id", alternate = "id")
    protected int id;

    @SerializedName(value = "name",alternate = "kinds")
    protected String selectName;

    protected boolean isChecked;

    public BaseSelectBean() {
    }

    public BaseSelectBean(int id, String selectName) {
        this.id = id;
        this.selectName = selectName;
    }

    public String getSelectName() {
        return selectName;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    public int getId() {
        return id;
    }


    public void setId(int id) {
        this.id = id;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }


    /**
     * Only id counts, across subclasses too: BrandBean(3, "a") equals SubCategoryBean(3, "b"),
     * consistent with hashCode returning id.
     */
    @Override
    public boolean equals(Object other) {
        return other != null &&
                other instanceof BaseSelectBean &&
                ((BaseSelectBean) other).getId() == id;
    }



    @Override
    public int hashCode() {
        return id;
    }


    /**
     * An unset id stays 0 and fails the id > 0 test, so a default-constructed bean is never
     * available.
     */
    @Override
    public boolean isAvailable() {
        return id > 0 && Empty.isNotEmpty(selectName);
    }
}
