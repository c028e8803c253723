/*
 * Gson fills the fields from the id, short_name and complete_address keys. A picker row shows the
 * short name, which is null if that key was missing.
 */
package com.eldedor.business.model.shop.bean;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.google.gson.annotations.SerializedName;

/**
 * A shop of the merchant's shop list; the picker shows its short name.
 */
public class ShopBean implements IPickerViewData {

    @SerializedName("id")
    private int id;

    @SerializedName("short_name")
    private String shortName;

    @SerializedName("complete_address")
    private String completeAddress;

    public int getId() {
        return id;
    }

    public String getShortName() {
        return shortName;
    }

    public String getCompleteAddress() {
        return completeAddress;
    }

    @Override
    public String getPickerViewText() {
        return shortName;
    }
}
