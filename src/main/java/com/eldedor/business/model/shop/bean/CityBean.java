/*
 * Represents a city region whose districts Gson fills from the JSON "children" array; ProvinceBean
 * nests these cities the same way.
 */
package com.eldedor.business.model.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * 市Bean
 *
 */
public class CityBean extends RegionBean {

    /**
     * 区县列表
     */
    @SerializedName("children")
    private List<RegionBean> district;

    /**
     * Returns an immutable empty list instead of null when no children were sent, so callers can
     * iterate without a null check.
     */
    public List<RegionBean> getDistrict() {

        if (district == null) {
            return Collections.emptyList();
        }
        return district;
    }

    public void setDistrict(List<RegionBean> district) {
        this.district = district;
    }

}
