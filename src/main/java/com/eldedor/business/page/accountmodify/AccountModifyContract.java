/*
 * Declares the two sides of the staff account screen. View renders the add or edit page, the shop
 * picker and the delete prompt. Presenter validates input, then saves or deletes the staff account
 * and records picker choices.
 */
package com.eldedor.business.page.accountmodify;

import com.eldedor.business.model.shop.bean.ShopBean;
import com.eldedor.business.page.base.BasePresenterInterface;
import com.eldedor.business.page.base.BaseView;

import java.util.List;

public interface AccountModifyContract {

    interface View extends BaseView<Presenter> {

        void renderAddPage();

        void renderModifyPage(String staffName, String staffShop);

        void renderShopSelector(List<ShopBean> shopList);

        void showSelectShop(String shopName);

        void highLightModify();

        void grayLightModify();

        void showDeleteDialog();
    }

    interface Presenter extends BasePresenterInterface {

        //验证输入合法性
        boolean judgeInputCorrect(String shopName, String staffName, String staffPhone);

        void deleteStaff();

        /**
         * The position is an index into the list last handed to View.renderShopSelector.
         */
        void chooseStaffShop(int position);

        /**
         * Meant to be called only after judgeInputCorrect has returned true for the same input.
         */
        void saveStaff(String staffName, String staffPhone);
    }
}
