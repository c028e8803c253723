package com.eldedor.business.model.shop.storage;

import com.eldedor.business.model.shop.bean.RegionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The region tree as the three parallel picker lists: provinces, the cities of each province, the
 * districts of each city.
 */
public class RegionListStorage {

    private final List<RegionBean> provinceList = new ArrayList<>();
    private final List<List<RegionBean>> cityList = new ArrayList<>();
    private final List<List<List<RegionBean>>> districtList = new ArrayList<>();

    public List<RegionBean> getProvinceList() {
        return provinceList;
    }

    public List<List<RegionBean>> getCityList() {
        return cityList;
    }

    public List<List<List<RegionBean>>> getDistrictList() {
        return districtList;
    }

    /**
     * The picker positions of the three region ids under "provinceIndex", "cityIndex" and
     * "districtIndex"; an id not found gives position 0.
     */
    public Map<String, Integer> getIndex(int provinceId, int cityId, int districtId) {
        int provinceIndex = indexOf(provinceList, provinceId);
        int cityIndex = provinceIndex < cityList.size() ? indexOf(cityList.get(provinceIndex), cityId) : 0;
        int districtIndex = provinceIndex < districtList.size() && cityIndex < districtList.get(provinceIndex).size()
                ? indexOf(districtList.get(provinceIndex).get(cityIndex), districtId) : 0;
        Map<String, Integer> index = new HashMap<>();
        index.put("provinceIndex", provinceIndex);
        index.put("cityIndex", cityIndex);
        index.put("districtIndex", districtIndex);
        return index;
    }

    private static int indexOf(List<RegionBean> regions, int regionId) {
        for (int i = 0; i < regions.size(); i++) {
            if (regions.get(i).getRegionId() == regionId) {
                return i;
            }
        }
        return 0;
    }
}
