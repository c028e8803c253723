/*
 * Home-screen contract: it reports whether a shop is chosen, loads the main dashboard info and
 * switches the current shop, with async results delivered through callbacks that also carry the
 * auth-failure path.
 */
package com.eldedor.business.model.home;

import com.eldedor.business.model.base.BaseInterface;
import com.eldedor.business.model.home.bean.MainInfoBean;

public interface HomeInterface extends BaseInterface {

    boolean isSelectedShop();

    void getMainInfo(GetMainInfoCallBack callBack);

    /**
     * The result is reported through callBack, not by a return value.
     */
    void changeShop(int shopId, ChangeShopCallBack callBack);

    interface GetMainInfoCallBack extends AuthCallback {
        void onSuccess(MainInfoBean info);
    }

    interface ChangeShopCallBack extends AuthCallback {
        void onSuccess();
    }
}
