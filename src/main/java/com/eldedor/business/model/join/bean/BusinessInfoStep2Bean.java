/*
 * Validates the second join step by handing the legal person's name, phone, ID number and both ID
 * card image fields to one Empty.isNotEmpty call.
 */
package com.eldedor.business.model.join.bean;

import com.eldedor.business.model.base.api.CheckNullable;
import com.eldedor.business.page.helper.presenter.Empty;

public class BusinessInfoStep2Bean extends BusinessInfoBean implements CheckNullable {

    @Override
    public boolean isAvailable() {
        return Empty.isNotEmpty(
                legalName,
                legalPhone,
                legalIdCard,
                legalIdCardFront,
                legalIdCardReverse
        );
    }
}
