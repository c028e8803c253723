/*
 * Represents a province region whose cities Gson fills from the JSON "children" array.
 */
package com.eldedor.business.model.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * 省bean
 *
 */
public class ProvinceBean extends RegionBean {

    /**
     * 城市列表
     */
    @SerializedName("children")
    private List<CityBean> city;

    /**
     * Never returns null: a missing "children" array yields an immutable empty list, so
     * handleProvinceList can iterate it directly.
     */
    public List<CityBean> getCity() {

        if (city == null) {
            return Collections.emptyList();
        }
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

}
