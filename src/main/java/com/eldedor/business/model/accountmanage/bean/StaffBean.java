/*
 * Gson fills these fields from the staff JSON by their SerializedName keys; with no setters or
 * constructor arguments, the values come only from parsing.
 */
package com.eldedor.business.model.accountmanage.bean;

import com.google.gson.annotations.SerializedName;
import com.eldedor.business.model.shop.bean.ShopBean;

import java.util.List;

/**
 * A staff account of the merchant and the shops it works for.
 */
public class StaffBean {

    @SerializedName("staff_id")
    private int staffId;

    @SerializedName("staff_name")
    private String staffName;

    @SerializedName("staff_phone")
    private String staffPhone;

    @SerializedName("shop_id")
    private int shopId;

    /**
     * When the JSON has no shop_list key, Gson leaves this list null rather than empty, so callers
     * must allow for null.
     */
    @SerializedName("shop_list")
    private List<ShopBean> staffShopList;

    public int getStaffId() {
        return staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStaffPhone() {
        return staffPhone;
    }

    public int getShopId() {
        return shopId;
    }

    public List<ShopBean> getStaffShopList() {
        return staffShopList;
    }
}
