/*
 * Wraps an options picker for choosing a region from three parallel nested lists: provinces, the
 * cities of each province, and the districts of each city. The constructor builds the picker only
 * when all three lists are non-null; otherwise show() displays a toast instead. On confirmation,
 * the picker's three selected indexes are turned back into RegionBean objects and passed to the
 * listener's three-argument callback.
 */
package com.eldedor.business.widget.pickerview;

import android.content.Context;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.eldedor.business.model.shop.bean.RegionBean;

import java.util.List;

/**
 * 该类封装了pickerView,以便于开发人员可以方便使用地区选择
 * <p>
 * desc : 请传入省市三级对象，会返回provinceBean、cityBean、districtBean对象
 */

public class CitySelector {
    private Context mContext;
    private List<RegionBean> provinceList;
    private List<List<RegionBean>> cityList;
    private CitySelectorListener mListener;
    private List<List<List<RegionBean>>> districtList;
    private OptionsPickerView mPickerView;


    /**
     * The lists must line up by index: cityList.get(i) holds the cities of provinceList.get(i),
     * and districtList.get(i).get(j) holds the districts of that city.
     */
    public CitySelector(Context context, List<RegionBean> provinceList, List<List<RegionBean>> cityList, List<List<List<RegionBean>>> districtList, CitySelectorListener listener) {
        mContext = context;
        this.mListener = listener;
        this.provinceList = provinceList;
        this.cityList = cityList;
        this.districtList = districtList;
        iniPickerView(provinceList, cityList, districtList);
    }

    public void show() {
        if (mPickerView != null) {
            mPickerView.show();
        } else {
            Toast.makeText(mContext, "网络请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化省市区选择器
     *
     * @param provinceList
     * @param cityList
     * @param districtList
     */
    private void iniPickerView(List<RegionBean> provinceList, List<List<RegionBean>> cityList, List<List<List<RegionBean>>> districtList) {
        //成功返回
        if (provinceList != null && cityList != null && districtList != null) {
            mPickerView = new OptionsPickerView.Builder(mContext, (options1, options2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                if (mListener != null) {
                    // Example: selected indexes 2, 0, 3 give provinceList[2], cityList[2][0] and
                    // districtList[2][0][3].
                    mListener.onOptionsSelect(provinceList.get(options1), cityList.get(options1).get(options2),
                            districtList.get(options1).get(options2).get(options3));
                }
            }).setTitleText("地区选择").setContentTextSize(20).build();
            mPickerView.setPicker(provinceList, cityList, districtList);
        }
    }

    /**
     * Two-level variant: builds the picker from provinces and cities and reports through the
     * two-argument callback.
     */
    private void iniPickerView(List<RegionBean> provinceList, List<List<RegionBean>> cityList) {
        //成功返回
        if (provinceList != null && cityList != null) {
            mPickerView = new OptionsPickerView.Builder(mContext, (options1, options2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                if (mListener != null) {
                    mListener.onOptionsSelect(provinceList.get(options1), cityList.get(options1).get(options2));
                }
            }).setTitleText("地区选择").setContentTextSize(20).build();
            mPickerView.setPicker(provinceList, cityList);
        }
    }

    /**
     * One-level variant: reads only the province index and calls the one-argument callback.
     */
    private void iniPickerView(List<RegionBean> provinceList) {
        //成功返回
        if (provinceList != null) {
            mPickerView = new OptionsPickerView.Builder(mContext, (options1, options2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                if (mListener != null) {
                    mListener.onOptionsSelect(provinceList.get(options1));
                }
            }).setTitleText("地区选择").setContentTextSize(20).build();
            mPickerView.setPicker(provinceList);
        }
    }

    public void setCurrentCity(int option1, int option2, int option3) {
        // the picker is not built when the lists were missing
        if (mPickerView != null) {
            // Indexes follow the same nesting as the lists, so option2 counts within the cities of
            // option1 and option3 within that city's districts.
            mPickerView.setSelectOptions(option1, option2, option3);
        }

    }

    /**
     * A class with empty bodies rather than an interface, so a caller overrides only the
     * onOptionsSelect overload that matches the depth of the picker that was built.
     */
    public static class CitySelectorListener {
        /**
         * @param provinceBean
         * @param cityBean
         * @param countyBean   如果重写监听只选择两级地址，
         */
        public void onOptionsSelect(RegionBean provinceBean, RegionBean cityBean, RegionBean countyBean) {

        }

        public void onOptionsSelect(RegionBean provinceBean, RegionBean cityBean) {

        }

        public void onOptionsSelect(RegionBean provinceBean) {

        }
    }

    public enum Level {
        Province,
        City,
        County
    }
}
