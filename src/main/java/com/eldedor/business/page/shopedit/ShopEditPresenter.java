/*
 * Drives the shop edit screen for both a new shop (shopId -1) and an existing one, collecting
 * every field to submit in mMap under string keys. start loads the region lists for the address
 * picker and, for an existing shop, the shop details that seed mMap and the photo list; a new shop
 * gets empty strings instead. Field edits arrive through onShopInfoChanged and onClickConfirm, and
 * photos through the camera or the gallery via onActivityResult. Each photo change rewrites the
 * PHOTO entry as a comma-joined copy of mShopImgList. onClickConfirm validates with judgeShopInfo
 * and only then submits the whole map.
 */
package com.eldedor.business.page.shopedit;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.shop.ShopInterface;
import com.eldedor.business.model.shop.ShopLogic;
import com.eldedor.business.model.shop.bean.RegionBean;
import com.eldedor.business.model.shop.bean.ShopDetailsBean;
import com.eldedor.business.page.base.BasePresenter;
import com.eldedor.business.page.helper.presenter.Empty;
import com.eldedor.business.page.helper.presenter.Format;
import com.eldedor.business.page.photoalbum.PhotoAlbumActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ShopEditPresenter extends BasePresenter<ShopEditContract.View> implements ShopEditContract.Presenter {


    /**
     * Every key below must be present before judgeShopInfo runs, because it calls toString on each
     * value. Both branches of start put them all, except SHOP_ID for a new shop.
     */
    private Map<String, Object> mMap = new ArrayMap<>();
    /**
     * Keys into mMap; the whole map is handed to submitShopInfo, so these keys are what the submit
     * call receives.
     */
    private final String SHOP_ID = "shop_id";
    private final String MOBILE = "mobile";
    private final String SHORT_NAME = "short_name";
    private final String STREET = "street";
    private final String ADDRESS = "address";
    private final String CITY_LIST = "city_list";
    private final String PHOTO = "photo";


    private final ShopInterface mShopInterface;

    /**
     * -1 marks a new shop; any other value is the id of the shop being edited, which selects the
     * detail request in start and the success message after submit.
     */
    private int shopId;

    /**
     * Photo paths shown by the view. The view receives this same list object in render,
     * renderEmpty and showPhotoDetail, so it is changed in place and followed by
     * notifyShopImgListChanged rather than replaced.
     */
    private List<String> mShopImgList;

    private static final int REQUEST_SELECT_PICK = 1;
    private static final int REQUEST_TAKE_PHOTO = 2;
    /**
     * URI of the MediaStore row created in takePhoto, kept across the camera round trip for
     * onActivityResult.
     */
    private Uri mPhotoUri;
    /**
     * Which picker was launched last (REQUEST_TAKE_PHOTO or REQUEST_SELECT_PICK); saveImages reads
     * it to choose between appending and replacing.
     */
    private int mCurrentImgSelect;


    ShopEditPresenter(ShopEditContract.View view, int shopId) {
        super(view);
        mShopInterface = ModelFactory.getShopService();
        mShopImgList = new ArrayList<>();
        this.shopId = shopId;
    }


    @Override
    protected void start(boolean shouldRequestData) {
        // When shouldRequestData is false nothing is loaded and mMap is left as it is.
        if (shouldRequestData) {
            mShopInterface.getProvinceList(new ShopInterface.GetProvinceListCallback() {
                @Override
                public void onSuccess(@Nullable List<RegionBean> provinceList, @Nullable List<List<RegionBean>> cityList, @Nullable List<List<List<RegionBean>>> areaList) {
                    // Each callback returns without touching the view when getView().noActive()
                    // reports true.
                    if (getView().noActive()) {
                        return;
                    }

                    getView().renderProvinceData(provinceList, cityList, areaList);

                }

                @Override
                public void onFailed(int code, String msg) {
                    if (getView().noActive()) {
                        return;
                    }
                    getView().showMessage(msg);

                }
            });

            if (shopId != -1) {
                // Until the shop has loaded, a submit still finds every entry and edits this shop.
                mMap.put(SHOP_ID, shopId);
                mMap.put(CITY_LIST, "");
                mMap.put(PHOTO, "");
                getView().showLoadingIndicator("正在加载");
                mShopInterface.getShopDetail(shopId, new ShopInterface.GetShopDetailCallback() {

                    @Override
                    public void onSuccess(ShopDetailsBean shopDetailsBean) {

                        // The map and photo list are filled before the noActive check, so the
                        // loaded values are kept even when the view is no longer active.
                        mMap.put(SHOP_ID, shopDetailsBean.getShopId());
                        mMap.put(SHORT_NAME, shopDetailsBean.getShopName());
                        mMap.put(MOBILE, shopDetailsBean.getMobile());
                        mMap.put(CITY_LIST, shopDetailsBean.getRegion());
                        mMap.put(STREET, shopDetailsBean.getStreet());
                        mMap.put(ADDRESS, shopDetailsBean.getAddress());
                        mMap.put(PHOTO, shopDetailsBean.getPhotoList());

                        // A comma-separated photo string becomes one entry per path, e.g.
                        // "a.jpg,b.jpg" gives [a.jpg, b.jpg]; an empty value gives an empty list.
                        // Arrays.asList is fixed-size, so its entries are copied into
                        // mShopImgList, which deletePhoto can then shrink.
                        List<String> photoList = Empty.isEmpty(shopDetailsBean.getPhotoList()) ? Collections.emptyList() : Arrays.asList(shopDetailsBean.getPhotoList().split(","));
                        mShopImgList.addAll(photoList);


                        if (getView().noActive()) {
                            return;
                        }
                        getView().render(shopDetailsBean, mShopImgList);

                        getView().hideLoadingIndicator();

                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView().noActive()) {
                            return;
                        }
                        getView().hideLoadingIndicator();
                        getView().showMessage(msg);

                    }
                });


            } else {
                if (getView().noActive()) {
                    return;
                }

                // Each empty string fails its check in judgeShopInfo, so a new shop cannot be
                // submitted until every field is filled and at least one photo is chosen.
                mMap.put(SHORT_NAME, "");
                mMap.put(MOBILE, "");
                mMap.put(CITY_LIST, "");
                mMap.put(STREET, "");
                mMap.put(ADDRESS, "");
                mMap.put(PHOTO, "");
                getView().renderEmpty(mShopImgList);
            }


        }

    }

    @Override
    public void onClickShopAddress() {
        getView().showAddressSelect();
    }

    @Override
    public void onShopInfoChanged(String key, String value) {
        // Stores the value under whatever key the view passes, unchecked; judgeShopInfo expects
        // CITY_LIST as a comma-separated string with no empty parts.
        mMap.put(key, value);
    }

    @Override
    public void onClickConfirm(String name, String mobile, String street, String address) {
        // The four text fields are overwritten from the arguments on every confirm, so only the
        // region and photos depend on state kept in mMap.
        mMap.put(SHORT_NAME, name);
        mMap.put(MOBILE, mobile);
        mMap.put(STREET, street);
        mMap.put(ADDRESS, address);

        // judgeShopInfo has already shown the message on failure, so no loading indicator is shown
        // and nothing is submitted.
        if (!judgeShopInfo()) {
            return;
        }

        getView().showLoadingIndicator("提交中");
        mShopInterface.submitShopInfo(mMap, new ShopInterface.SubmitShopInfoCallback() {

            @Override
            public void onSuccess() {
                if (getView().noActive()) {
                    return;
                }
                // shopId, not the submitted SHOP_ID entry, chooses between the edit and create
                // messages.
                if (shopId != -1) {
                    getView().showMessage("修改成功");

                } else {
                    getView().showMessage("提交成功");

                }
                //门店列表数据过期
                if (ShopLogic.getInstance().getShopListStorage() != null) {
                    ShopLogic.getInstance().getShopListStorage().setOutdate(true);
                }
                getView().hideLoadingIndicator();
                getView().goBack();


            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView().noActive()) {
                    return;
                }
                getView().hideLoadingIndicator();
                getView().showMessage(msg);
            }

        });

    }

    @Override
    public void takePhoto() {
        // The picker type is recorded before the storage check, so it changes even when no camera
        // is launched.
        mCurrentImgSelect = REQUEST_TAKE_PHOTO;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            getView().showMessage("内存卡不存在");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues contentValues = new ContentValues();
        // The current time is the only value given for the new row; the insert returns the URI the
        // camera is asked to write to through EXTRA_OUTPUT.
        contentValues.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis());
        mPhotoUri = getView().getActivity().getContentResolver().insert(MediaStore.Images
                .Media.EXTERNAL_CONTENT_URI, contentValues);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
        getView().getActivity().startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    public void selectGallery() {
        mCurrentImgSelect = REQUEST_SELECT_PICK;
        // The current photos are copied into a new list and passed as the gallery's starting
        // selection, with six as its upper limit.
        List<String> select = new ArrayList<>();
        select.addAll(mShopImgList);
        Intent intent = new Intent(getView().getActivity(), PhotoAlbumActivity.class);
        int maxSelectLength = 6;
        intent.putExtra(PhotoAlbumActivity.MAX_SELECT_LENGTH, maxSelectLength);
        intent.putStringArrayListExtra(PhotoAlbumActivity.CURRENT_SELECT_IMAGES, (ArrayList<String>) select);
        getView().getActivity().startActivityForResult(intent, REQUEST_SELECT_PICK);
    }

    @Override
    public void deletePhoto(int position) {
        // Removes by index, so position must be valid for mShopImgList; PHOTO is then rebuilt from
        // what remains and becomes an empty string once the last photo is removed.
        mShopImgList.remove(position);
        getView().notifyShopImgListChanged();
        //拼接照片地址并上传
        mMap.put(PHOTO, TextUtils.join(",", mShopImgList));

    }

    @Override

    public void clickPhotoDetail(int position) {
        getView().showPhotoDetail(mShopImgList, position);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed picks are ignored, leaving the photos and mMap unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (data != null && data.getData() != null) {//手机拍照返回data不为空
                    saveImages(Collections.singletonList(Format.getRealFilePath(getView().getActivity(), data.getData())));
                } else {//返回data为空时，mPhotoUri就是图片地址
                    saveImages(Collections.singletonList(Format.getRealFilePath(getView().getActivity(), mPhotoUri)));
                }
                break;
            case REQUEST_SELECT_PICK:
                // Only a non-empty gallery result is saved, so an empty selection keeps the
                // current photos.
                ArrayList<String> images = data.getStringArrayListExtra(PhotoAlbumActivity.IMAGE_DATA);
                if (Empty.isNotEmpty(images))
                    saveImages(images);
                break;
            default:
                break;
        }
    }

    // 判断门店信息是否为空
    private boolean judgeShopInfo() {
        // Checks run in form order and stop at the first failure, so only one message is shown per
        // confirm.
        if (Empty.isEmpty(mMap.get(SHORT_NAME).toString())) {
            getView().showMessage("请填写门店名称");
            return false;
        }

        if (Empty.isEmpty(mMap.get(MOBILE).toString())) {
            getView().showMessage("请填写联系方式");
            return false;
        }

        // String.split drops trailing empty parts but keeps the others, so "" gives [""] and
        // fails, "a,,b" fails on its middle part, while "a,b," passes as [a, b].
        List<String> cityList = Arrays.asList(mMap.get(CITY_LIST).toString().split(","));
        for (String city : cityList) {
            if (Empty.isEmpty(city)) {
                getView().showMessage("请选择城市");
                return false;
            }
        }

        if (Empty.isEmpty(mMap.get(STREET).toString())) {
            getView().showMessage("请填写街道");
            return false;
        }

        if (Empty.isEmpty(mMap.get(ADDRESS).toString())) {
            getView().showMessage("请填写门牌号");
            return false;
        }

        // Same rule as the region: an empty PHOTO string, meaning no photos, splits to [""] and
        // fails here.
        List<String> imageList = Arrays.asList(mMap.get(PHOTO).toString().split(","));
        for (String image : imageList) {
            if (Empty.isEmpty(image)) {
                getView().showMessage("请选择照片");
                return false;
            }
        }

        return true;

    }

    //保存图片信息
    private void saveImages(List<String> images) {
        // A camera shot is appended to the current photos; a gallery result replaces them,
        // matching selectGallery handing over the current list as the starting selection. E.g. [a,
        // b] plus a new shot c gives "a,b,c" in PHOTO.
        if (mCurrentImgSelect != REQUEST_TAKE_PHOTO)
            mShopImgList.clear();
        mShopImgList.addAll(images);
        //拼接照片地址并上传
        mMap.put(PHOTO, TextUtils.join(",", mShopImgList));
        getView().notifyShopImgListChanged();
    }

}
