/*
 * Declares the merchant's staff-account operations (list, delete and save). Each reports through
 * its own callback, either with a result or with an error code and a non-null message.
 */
package com.eldedor.business.model.accountmanage;

import android.support.annotation.NonNull;

import com.eldedor.business.model.accountmanage.bean.StaffBean;

import java.util.List;

/**
 * The merchant's staff accounts.
 */
public interface AccountManageInterface {

    void getStaffList(GetStaffListCallback callback);

    /**
     * staffId is the id of an existing account, as given by StaffBean.getStaffId in the list.
     */
    void deleteStaff(int staffId, DeleteStaffCallback callback);

    /**
     * staffId 0 adds a new account.
     */
    void saveStaff(int staffId, int shopId, String staffName, String staffPhone, SaveStaffCallback callback);

    interface GetStaffListCallback {
        void onSuccess(List<StaffBean> staffBeanList);

        void onFailed(int code, @NonNull String message);
    }

    interface DeleteStaffCallback {
        void onSuccess();

        void onFailed(int code, @NonNull String message);
    }

    interface SaveStaffCallback {
        void onSuccess();

        void onFailed(int code, @NonNull String message);
    }
}
