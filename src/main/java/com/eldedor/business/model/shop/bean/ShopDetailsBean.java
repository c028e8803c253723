/*
 * Holds one shop's editable details as parsed by Gson, plus indexMap. The transient modifier keeps
 * indexMap out of Gson parsing and serialising, so it only gets a value through setIndexMap.
 */
package com.eldedor.business.model.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * One shop for editing. region holds the three region ids "p,c,d" and regionName their names;
 * indexMap (set locally) their positions in the region pickers.
 */
public class ShopDetailsBean {

    @SerializedName("shop_id")
    private int shopId;

    @SerializedName("short_name")
    private String shopName;

    @SerializedName("mobile")
    private String mobile;

    /**
     * region is one comma-separated string, so it must be split and converted to ints before the
     * ids can go to RegionListStorage.getIndex.
     */
    @SerializedName("region")
    private String region;

    @SerializedName("region_name")
    private String regionName;

    @SerializedName("street")
    private String street;

    @SerializedName("address")
    private String address;

    /**
     * photo is kept as one string, not a list, so any list form has to be parsed from it.
     */
    @SerializedName("photo")
    private String photoList;

    /**
     * Null until setIndexMap runs, including on every freshly parsed instance.
     */
    private transient Map<String, Integer> indexMap;

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    public String getPhotoList() {
        return photoList;
    }

    public Map<String, Integer> getIndexMap() {
        return indexMap;
    }

    public void setIndexMap(Map<String, Integer> indexMap) {
        this.indexMap = indexMap;
    }
}
