/*
 * Pairs the account management presenter and view interfaces: the view forwards clicks to the
 * presenter, which pushes the admin info and staff lists back.
 */
package com.eldedor.business.page.accountmanage;

import com.eldedor.business.model.accountmanage.bean.StaffBean;
import com.eldedor.business.model.profile.bean.UserBean;
import com.eldedor.business.page.base.BasePresenterInterface;
import com.eldedor.business.page.base.BaseView;

import java.util.List;

public class AccountManageContract {
    interface Presenter extends BasePresenterInterface {
        void getStaffList();

        void clickManageDescription();

        /**
         * Position is an index into the staff list the presenter last loaded.
         */
        void clickAccountModify(int position);

        void clickAccountAdd();
    }

    interface View extends BaseView<Presenter> {
        void showAdminInfo(UserBean userBean);

        void render(List<StaffBean> staffList);

        void updateStaffList(List<StaffBean> staffList);
    }
}
