/*
 * Pairs the view and presenter of the shop management screen. The presenter receives taps and back
 * presses and drives the view through render, showEmpty and hideBack.
 */
package com.eldedor.business.page.shopmanage;

import com.eldedor.business.model.shop.bean.ShopBean;
import com.eldedor.business.page.base.BasePresenterInterface;
import com.eldedor.business.page.base.BaseView;

import java.util.List;

class ShopManageContract {
    interface View extends BaseView<Presenter> {
        void render(List<ShopBean> list);

        void showEmpty();

        void hideBack();
    }

    interface Presenter extends BasePresenterInterface {
        void clickAddShop();

        void clickShop(int index);

        void clickComplete();

        void onBackPressed();
    }
}
