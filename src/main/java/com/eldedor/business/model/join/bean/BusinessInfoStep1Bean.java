/*
 * Validates the first join step: an industry type above 0, both contact fields, and all three
 * selection lists passed to Empty.isAllNotNullable.
 */
package com.eldedor.business.model.join.bean;

import com.eldedor.business.model.base.api.CheckNullable;
import com.eldedor.business.page.helper.presenter.Empty;

public class BusinessInfoStep1Bean extends BusinessInfoBean implements CheckNullable {
    @Override
    public boolean isAvailable() {
        return industryType > 0 &&
                Empty.isNotEmpty(linkman, linkPhone) &&
                Empty.isAllNotNullable(brandBeanList, categoryBeanList, branchBeanList);
    }
}
