/*
 * Declares the shop model operations: loading the logged-in user's shop list, building the
 * province, city and district tree, submitting shop information and loading one shop's details.
 * Each operation reports back through its own callback interface, and the region tree can also be
 * handed to an RxJava observer.
 */
package com.eldedor.business.model.shop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.eldedor.business.model.base.BaseInterface;
import com.eldedor.business.model.shop.bean.ProvinceBean;
import com.eldedor.business.model.shop.bean.RegionBean;
import com.eldedor.business.model.shop.bean.ShopBean;
import com.eldedor.business.model.shop.bean.ShopDetailsBean;
import com.eldedor.business.model.shop.storage.RegionListStorage;

import io.reactivex.SingleObserver;

import java.util.List;
import java.util.Map;

/**
 * 店铺model接口
 *
 */
public interface ShopInterface extends BaseInterface {

    void getShopList(@NonNull GetShopListCallBack callBack);

    /**
     * Turns parsed provinces into a RegionListStorage of index-aligned lists and delivers it to
     * the observer; ShopLogic uses it inside getProvinceList.
     */
    void handleProvinceList(List<ProvinceBean> provinceBeans, @NonNull SingleObserver<RegionListStorage> observer);

    void getProvinceList(GetProvinceListCallback callback);

    void submitShopInfo(Map<String, Object> params, SubmitShopInfoCallback callback);

    void getShopDetail(int shopId, GetShopDetailCallback callback);

    /**
     * Extends AuthCallback, so a call made without a logged-in user can end in onAuthFailed.
     */
    interface GetShopListCallBack extends BaseInterface.AuthCallback {
        void onSuccess(List<ShopBean> shopBeanList);

        /**
         * 无店铺情况
         */
        void onEmpty();

        /**
         * 不论是否有店铺，都会有这个，没有onEmpty或者onSuccess他每次都会走
         */
        void onFinally();
    }

    interface GetProvinceListCallback {
        /**
         * The lists are index-aligned: cityBeans.get(i) holds the cities of provinceBeans.get(i),
         * and districtBeans.get(i).get(j) holds the districts of city j in that province.
         */
        void onSuccess(@Nullable List<RegionBean> provinceBeans,
                       @Nullable List<List<RegionBean>> cityBeans,
                       @Nullable List<List<List<RegionBean>>> districtBeans);

        void onFailed(int code, String msg);
    }

    interface SubmitShopInfoCallback {
        void onSuccess();

        void onFailed(int code, String msg);
    }

    interface GetShopDetailCallback {
        void onSuccess(ShopDetailsBean shopDetailsBean);

        void onFailed(int code, String msg);
    }
}
