/*
 * Wraps a list of already selected items, any subtype of BaseSelectBean, as an event object; the
 * list reference is stored and handed back as given.
 */
package com.eldedor.business.page.baseinfoedit.event;

import com.eldedor.business.model.join.bean.BaseSelectBean;

import java.util.List;

/**
 * description：用于记录已选择的品牌列表
 */
public class CheckedBrandEvent<T extends BaseSelectBean> {

    private List<T> mSelectBeans;

    public CheckedBrandEvent(List<T> selectBeans) {
        mSelectBeans = selectBeans;
    }

    public List<T> getSelectBeans() {
        return mSelectBeans;
    }

    public void setSelectBeans(List<T> selectBeans) {
        mSelectBeans = selectBeans;
    }
}
