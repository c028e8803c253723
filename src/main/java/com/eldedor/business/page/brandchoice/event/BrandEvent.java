/*
 * Wraps a list of selectable beans in one object, holding the list by reference and letting it be
 * replaced through setBrandBeans.
 */
package com.eldedor.business.page.brandchoice.event;

import com.eldedor.business.model.join.bean.BaseSelectBean;

import java.util.List;

public class BrandEvent<T extends BaseSelectBean> {

    private List<T> mBrandBeans;

    public BrandEvent(List<T> brandBeans) {
        mBrandBeans = brandBeans;
    }

    public List<T> getBrandBeans() {
        return mBrandBeans;
    }

    public void setBrandBeans(List<T> brandBeans) {
        mBrandBeans = brandBeans;
    }

}
