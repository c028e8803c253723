/*
 * Defines the view and presenter of the shop selection screen. The presenter loads shops and
 * handles a chosen shop id and back presses, and it drives the view's list, empty state, back
 * arrow and finishing.
 */
package com.eldedor.business.page.shopselect;

import android.support.annotation.NonNull;

import com.eldedor.business.model.shop.bean.ShopBean;
import com.eldedor.business.page.base.BasePresenterInterface;
import com.eldedor.business.page.base.BaseView;

import java.util.List;

class ShopSelectContract {
    interface View extends BaseView<Presenter> {
        void render(@NonNull List<ShopBean> shopList);

        void showEmpty();

        void finish();

        void hideBack();
    }

    interface Presenter extends BasePresenterInterface {
        void selectShop(int shopId);

        void onBackPressed();
    }
}
