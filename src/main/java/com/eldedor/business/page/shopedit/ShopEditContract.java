/*
 * Shop edit contract: the presenter takes form submissions, field changes, address and photo
 * actions and activity results, while the view renders shop details, image lists, the region
 * picker and photo previews.
 */
package com.eldedor.business.page.shopedit;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.eldedor.business.model.shop.bean.RegionBean;
import com.eldedor.business.model.shop.bean.ShopDetailsBean;
import com.eldedor.business.page.base.BasePresenterInterface;
import com.eldedor.business.page.base.BaseView;

import java.util.List;

class ShopEditContract {

  interface Presenter extends BasePresenterInterface {
    void onClickConfirm(String shopName, String phone, String address, String floor);

    /**
     * The fragment calls this with key "city_list" and three region ids joined by commas.
     */
    void onShopInfoChanged(String key, String value);

    void onClickShopAddress();

    void selectGallery();

    void takePhoto();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void deletePhoto(int position);

    void clickPhotoDetail(int position);
  }

  interface View extends BaseView<ShopEditContract.Presenter> {
    void render(ShopDetailsBean shopDetailsBean, List<String> shopImgList);

    void renderEmpty(List<String> shopImgList);

    void showAddressSelect();

    void notifyShopImgListChanged();

    void showPhotoDetail(List<String> imgs, int pos);

    Activity getActivity();

    /**
     * Options for three picker levels: the second and third lists are nested per entry of the
     * level above, and any of them may be null.
     */
    void renderProvinceData(@Nullable List<RegionBean> options1Items,
        @Nullable List<List<RegionBean>> options2Items,
        @Nullable List<List<List<RegionBean>>> options3Items);
  }
}
