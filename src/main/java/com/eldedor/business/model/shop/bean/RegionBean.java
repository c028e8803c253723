package com.eldedor.business.model.shop.bean;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.google.gson.annotations.SerializedName;

/**
 * A province, city or district of the region tree; the picker shows its name.
 */
public class RegionBean implements IPickerViewData {

    @SerializedName("id")
    private int regionId;

    @SerializedName("name")
    private String name;

    public int getRegionId() {
        return regionId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
