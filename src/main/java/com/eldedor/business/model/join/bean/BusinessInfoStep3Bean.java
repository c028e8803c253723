/*
 * Validates the third join step: business name present, then a non-null aptitude whose own
 * isAvailable passes; the null test guards that call.
 */
package com.eldedor.business.model.join.bean;

import com.eldedor.business.model.base.api.CheckNullable;
import com.eldedor.business.page.helper.presenter.Empty;

public class BusinessInfoStep3Bean extends BusinessInfoBean implements CheckNullable {
    @Override
    public boolean isAvailable() {
        return Empty.isNotEmpty(businessName) &&
                aptitude != null && aptitude.isAvailable();
    }
}
