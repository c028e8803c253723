/*
 * Drives the edit screen for a business's qualification details. On start it asks the join model
 * for saved data, copies it into its fields and pushes it to the view, then keeps those fields in
 * step with each edit the view reports. An image slot is chosen first by storing a slot id in
 * mCurrentImgSelect, and then the camera or the album is launched; onActivityResult routes the
 * returned paths through saveImages into that slot. After each edit, onDataChange compares the
 * fields with the loaded bean to set mInfoNotChange, and onTvSaveClicked sends every field to the
 * model.
 */
package com.eldedor.business.page.qualificationinfoedit;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.eldedor.andromeda.kit.validate.ValidateKit;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.base.exceptions.ExpiredException;
import com.eldedor.business.model.join.JoinInterface;
import com.eldedor.business.model.join.bean.BusinessInfoBean;
import com.eldedor.business.page.base.BasePresenter;
import com.eldedor.business.page.helper.presenter.Empty;
import com.eldedor.business.page.helper.presenter.Format;
import com.eldedor.business.page.photoalbum.PhotoAlbumActivity;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 入驻第三步
 */
class QualificationInfoEditPresenter extends BasePresenter<QualificationInfoEditContract.View> implements
        QualificationInfoEditContract.Presenter {
    /**
     * Request codes that onActivityResult uses to tell an album result (1) from a camera result
     * (2).
     */
    private static final int REQUEST_SELECT_PICK = 1;
    private static final int REQUEST_TAKE_PHOTO = REQUEST_SELECT_PICK + 1;
    /**
     * Slot ids kept in mCurrentImgSelect; they run upward from 193, so tax is 194, trademark 195
     * and brand 196, and the code only compares them for equality.
     */
    private static final int IMG_SELECT_CARD_BUSINESS_LICENSE = 193;
    private static final int IMG_SELECT_CARD_TAX = IMG_SELECT_CARD_BUSINESS_LICENSE + 1;
    private static final int IMG_SELECT_CARD_TRADEMARK = IMG_SELECT_CARD_TAX + 1;
    private static final int IMG_SELECT_CARD_BRAND = IMG_SELECT_CARD_TRADEMARK + 1;
    /**
     * Largest number of pictures the album allows for the trademark and brand grids; the
     * single-picture slots pass 1 instead.
     */
    private static final int MAX_PICTURE_SIZE = 6;

    /**
     * Bean from the last successful load, used by onDataChange as the baseline for comparison; it
     * stays null until a load succeeds.
     */
    private BusinessInfoBean mBusinessInfoStep3Bean;

    private String mBusinessLicenseUri;
    private String mTaxUri;
    /**
     * Media row created in takePhoto; onActivityResult reads it back when the camera result
     * carries no data.
     */
    private Uri mPhotoUri;
    /**
     * Slot that the next picture result fills; it must be set before the camera or album is
     * launched, because the result arrives later in onActivityResult.
     */
    private int mCurrentImgSelect;


    /**
     * 是否三拼一
     */
    private int isFivepaperToOne = 1;
    /**
     * These start as empty strings, and handleData overwrites them with the loaded values.
     */
    private String mBusinessName = "";
    private String mUnifiedSocialCode = "";     // 统一社会信用号码
    private String mBusinessLicenseCode = "";   // 营业执照注册号
    private String mDutyNum = "";
    /**
     * True when the current fields match the loaded data; handleData and onDataChange set it.
     */
    private boolean mInfoNotChange = false;
    /**
     * Set from the loaded license image in handleData; when it is false,
     * onItemBusinessLicenseClicked refuses the license slot.
     */
    private boolean canEditLicence = true;
    /**
     * The grid lists are changed in place with clear, addAll and remove rather than reassigned,
     * because these same instances are handed to the view in start and to the album in
     * selectGallery.
     */
    private List<String> mImageTrademarkCardPics = new ArrayList<>();
    private List<String> mImageBrandCardPic = new ArrayList<>();

    private final JoinInterface mJoinInterface = ModelFactory.getJoinInterface();

    QualificationInfoEditPresenter(QualificationInfoEditContract.View view) {
        super(view);
    }

    @Override
    protected void start(boolean loadData) {
        // With loadData false nothing is queried and the view is left as it is.
        if (loadData) {
            // The lists go to the view before the query; they are filled later by handleData.
            getView().render(mImageTrademarkCardPics, mImageBrandCardPic);
            getView().showLoadingIndicator("加载中...");
            mJoinInterface.queryJoinBusinessInfoStep3(new JoinInterface.QueryJoinBusinessInfoCallBack() {
                @Override
                public <T extends BusinessInfoBean> void onSuccess(T businessInfoBean) {
                    // A callback can arrive after the screen has gone, so each branch checks
                    // noActive before it touches the view.
                    if (getView().noActive()) {
                        return;
                    }
                    // 停止指示器
                    getView().hideLoadingIndicator();
                    // The bean is stored before handleData runs, because the onDataChange call at
                    // the end of handleData reads it.
                    mBusinessInfoStep3Bean = businessInfoBean;
                    handleData(mBusinessInfoStep3Bean);
                }

                @Override
                public void onNotInfo() {
                    if (getView().noActive()) {
                        return;
                    }
                    // 停止指示器
                    getView().hideLoadingIndicator();
                }

                @Override
                public void onAuthFailed() {
                    if (getView().noActive()) {
                        return;
                    }
                    // 停止指示器
                    getView().hideLoadingIndicator();

                    // 登录过期，回到登录界面
                    getView().logOutShowLogIn();
                }

                @Override
                public void onFailed(int code, @NonNull String errorMessage) {
                    if (getView().noActive()) {
                        return;
                    }
                    // 停止指示器
                    getView().hideLoadingIndicator();

                    getView().showMessage(errorMessage);
                }
            });
        }
    }

    /**
     * Copies the loaded bean into the fields and the view. mInfoNotChange starts true and is
     * cleared when the name is empty or there is no aptitude; the closing onDataChange then
     * recomputes it.
     */
    private void handleData(@NonNull BusinessInfoBean businessInfoBean) {
        mInfoNotChange = true;
        if (Empty.isNotEmpty(businessInfoBean.getBusinessName())) {
            mBusinessName = businessInfoBean.getBusinessName();
            getView().showBusinessName(mBusinessName);
        } else {
            mInfoNotChange = false;
        }

        if (businessInfoBean.getAptitude() != null) {

            // 输入内容
            isFivepaperToOne = businessInfoBean.getAptitude().getIsFivePaperToOne();
            mDutyNum = businessInfoBean.getAptitude().getDutyNum();
            mUnifiedSocialCode = businessInfoBean.getAptitude().getUnifiedSocialCode();
            mBusinessLicenseCode = businessInfoBean.getAptitude().getBusinessLicenseNumber();
            // Any positive flag counts as three-in-one, so flag 1 shows the unified social code in
            // the code field and flag 0 shows the license registration number.
            final boolean isThreeInOne = isFivepaperToOne > 0;
            getView().showInfo(isThreeInOne, isThreeInOne ? mUnifiedSocialCode : mBusinessLicenseCode,
                    Empty.isEmpty(mDutyNum) ? "" : mDutyNum);

            // 营业执照
            mBusinessLicenseUri = businessInfoBean.getAptitude().getBusinessLicenseImg();
            // Decides from the loaded license image whether the license slot stays editable.
            canEditLicence = ValidateKit.assertEmpty(mBusinessLicenseUri); // TODO: 验证此用法
            getView().showBusinessLicense(mBusinessLicenseUri);

            // 税务登记证
            mTaxUri = businessInfoBean.getAptitude().getDutyImg();
            getView().showTax(mTaxUri);

            // 商标注册证
            if (Empty.isNotEmpty(businessInfoBean.getAptitude().getTrademarkRegistImg())) {
                // Loaded pictures are appended to the grid lists the view already holds, and the
                // view is then told to redraw.
                mImageTrademarkCardPics.addAll(businessInfoBean.getAptitude().getTrademarkRegistImg());
                getView().notifyTrademarkDataChange();
            }
            // 品牌授权证
            if (Empty.isNotEmpty(businessInfoBean.getAptitude().getDevolutionImg())) {
                mImageBrandCardPic.addAll(businessInfoBean.getAptitude().getDevolutionImg());
                getView().notifyBrandDataChange();
            }
        } else {
            if (businessInfoBean.getAptitude() != null &&
                    ValidateKit.assertNotEmpty(businessInfoBean.getAptitude().getBusinessLicenseImg())) {
                // 营业执照
                mBusinessLicenseUri = businessInfoBean.getAptitude().getBusinessLicenseImg();
                getView().showBusinessLicense(mBusinessLicenseUri);
            }
            mInfoNotChange = false;
        }

        // Recomputes mInfoNotChange now that the fields hold the loaded values.
        onDataChange();
    }

    @Override
    public void trademarkImageDelete(int position) {
        // The position must be a valid index into the grid list; List.remove throws
        // IndexOutOfBoundsException otherwise.
        mImageTrademarkCardPics.remove(position);
        onDataChange();
    }

    @Override
    public void brandImageDelete(int position) {
        mImageBrandCardPic.remove(position);
        onDataChange();
    }

    @Override
    public void trademarkOnTakePhotoClick() {
        // The slot is recorded before the camera opens so the result lands in the trademark grid.
        mCurrentImgSelect = IMG_SELECT_CARD_TRADEMARK;
        takePhoto();
    }

    @Override
    public void trademarkOnSelectGallery() {
        mCurrentImgSelect = IMG_SELECT_CARD_TRADEMARK;
        selectGallery();
    }

    @Override
    public void brandOnTakePhotoClick() {
        mCurrentImgSelect = IMG_SELECT_CARD_BRAND;
        takePhoto();
    }

    @Override
    public void brandOnSelectGallery() {
        mCurrentImgSelect = IMG_SELECT_CARD_BRAND;
        selectGallery();
    }

    /**
     * Returns whether the caller may go on to pick a picture; when the license is locked, it shows
     * a message and leaves the slot selection unchanged.
     */
    @Override
    public boolean onItemBusinessLicenseClicked() {
        if (!canEditLicence) {
            getView().showMessage("营业执照不允许修改");
            return false;
        }
        mCurrentImgSelect = IMG_SELECT_CARD_BUSINESS_LICENSE;
        return true;
    }

    /**
     * The tax slot has no lock, so only the selection is recorded.
     */
    @Override
    public void onItemTaxCardClicked() {
        mCurrentImgSelect = IMG_SELECT_CARD_TAX;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and mCurrentImgSelect keeps its value.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //本地相册导入图片
                case REQUEST_SELECT_PICK:
                    // The album returns the full list of selected paths under IMAGE_DATA; an empty
                    // or missing list stores nothing.
                    ArrayList<String> images = data.getStringArrayListExtra(PhotoAlbumActivity.IMAGE_DATA);
                    if (Empty.isNotEmpty(images)) {
                        saveImages(images);
                    }
                    break;
                //拍摄图片
                case REQUEST_TAKE_PHOTO:
                    if (data != null && data.getData() != null) {
                        // Uses the file path behind the URI the camera returned; withShot then
                        // wraps it for the current slot.
                        saveImages(withShot(Format.getRealFilePath(getView().getActivity(), data.getData())));
                    } else {
                        //如果系统不规范的返回，则通过拍照前指定的位置获取
                        saveImages(withShot(Format.getRealFilePath(getView().getActivity(),
                                mPhotoUri)));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onTrademarkItemClick(int position) {
        getView().showBigPhoto(mImageTrademarkCardPics, position);
    }

    @Override
    public void onBrandItemClick(int position) {
        getView().showBigPhoto(mImageBrandCardPic, position);
    }

    @Override
    public void onImgBusinessLicenseClicked() {
        if (ValidateKit.assertNotEmpty(mBusinessLicenseUri)) {
            getView().showBigPhoto(Collections.singletonList(mBusinessLicenseUri), 0);
        }
    }

    @Override
    public void onImgTaxCardClicked() {
        if (ValidateKit.assertNotEmpty(mTaxUri)) {
            getView().showBigPhoto(Collections.singletonList(mTaxUri), 0);
        }
    }

    @Override
    public void onCompanyNameChange(String businessName) {
        mBusinessName = businessName;
        onDataChange();
    }

    @Override
    public void onSocialCodeChange(String socialNumber) {
        // One input holds either code, depending on the flag: with flag 0, typing "123" sets
        // mBusinessLicenseCode and leaves mUnifiedSocialCode alone.
        if (isFivepaperToOne > 0) {
            mUnifiedSocialCode = socialNumber;
        } else {
            mBusinessLicenseCode = socialNumber;
        }
        onDataChange();
    }

    @Override
    public void onTaxAccountChange(String taxNumber) {
        mDutyNum = taxNumber;
        onDataChange();
    }

    @Override
    public void onUnifiedCheckChanged(boolean isChecked) {
        // Both codes stay stored, so switching the box back restores the earlier text in the
        // field.
        isFivepaperToOne = isChecked ? 1 : 0;
        if (isChecked) {
            getView().showUnifiedSocialCodeOrBusinessLicenseCode(mUnifiedSocialCode);
        } else {
            getView().showUnifiedSocialCodeOrBusinessLicenseCode(mBusinessLicenseCode);
        }
        onDataChange();
    }

    /**
     * Sets mInfoNotChange only when the required fields pass the emptiness checks, a baseline bean
     * exists and its aptitude reports available. Lists are compared with List.equals, so order
     * counts: ["a","b"] does not match ["b","a"]. TextUtils.equals is used for values that may be
     * null.
     */
    private void onDataChange() {
        // 判断是否相同
        if (!Empty.isNotEmpty(mBusinessName, mBusinessLicenseCode, mBusinessLicenseUri) ||
                Empty.isEmpty(mImageBrandCardPic, mImageTrademarkCardPics) ||
                (isFivepaperToOne <= 0 && !Empty.isNotEmpty(mTaxUri, mDutyNum))) {
            mInfoNotChange = false;
            return;
        }
        // Without a baseline the flag keeps whatever value it had.
        if (mBusinessInfoStep3Bean == null) {
            return;
        }
        BusinessInfoBean.AptitudeBean aptitude = mBusinessInfoStep3Bean.getAptitude();
        if (aptitude == null || !aptitude.isAvailable()) {
            return;
        }
        // mBusinessName, mBusinessLicenseCode and mBusinessLicenseUri call equals on themselves,
        // so they are expected to be non-null here.
        mInfoNotChange = mBusinessName.equals(mBusinessInfoStep3Bean.getBusinessName()) &&
                TextUtils.equals(mUnifiedSocialCode, aptitude.getUnifiedSocialCode()) &&
                mBusinessLicenseCode.equals(aptitude.getBusinessLicenseNumber()) &&
                mBusinessLicenseUri.equals(aptitude.getBusinessLicenseImg()) &&
                mImageBrandCardPic.equals(aptitude.getDevolutionImg()) &&
                mImageTrademarkCardPics.equals(aptitude.getTrademarkRegistImg()) &&
                isFivepaperToOne == aptitude.getIsFivePaperToOne() &&
                TextUtils.equals(mTaxUri, aptitude.getDutyImg()) &&
                TextUtils.equals(mDutyNum, aptitude.getDutyNum());
    }

    /**
     * A photo taken adds to a grid's pictures; a single slot gets it alone.
     */
    private List<String> withShot(String path) {
        // A copy is made so that saveImages can clear the live list and then add this one back;
        // passing the live list itself would empty it. A trademark grid holding 2 paths yields 3,
        // while the license or tax slot yields just [path].
        List<String> images = new ArrayList<>(mCurrentImgSelect == IMG_SELECT_CARD_TRADEMARK ? mImageTrademarkCardPics
                : mCurrentImgSelect == IMG_SELECT_CARD_BRAND ? mImageBrandCardPic : Collections.<String>emptyList());
        images.add(path);
        return images;
    }

    /**
     * 保存单个或者多个图片
     */
    private void saveImages(List<String> images) {
        // Single-image slots keep only the first path. The trademark and brand slots replace their
        // whole list, because the album was given the current selection and returns the full set
        // (and withShot adds a photo taken to the current list).
        // An unknown slot stores nothing, but the change check still runs.
        switch (mCurrentImgSelect) {
            case IMG_SELECT_CARD_BUSINESS_LICENSE:
                // The album branch only calls with a non-empty list and withShot always adds one
                // path, so index 0 exists.
                mBusinessLicenseUri = images.get(0);
                getView().showBusinessLicense(mBusinessLicenseUri);
                break;
            case IMG_SELECT_CARD_TAX:
                mTaxUri = images.get(0);
                getView().showTax(mTaxUri);
                break;
            case IMG_SELECT_CARD_TRADEMARK:
                mImageTrademarkCardPics.clear();
                mImageTrademarkCardPics.addAll(images);
                getView().notifyTrademarkDataChange();
                break;
            case IMG_SELECT_CARD_BRAND:
                mImageBrandCardPic.clear();
                mImageBrandCardPic.addAll(images);
                getView().notifyBrandDataChange();
                break;
        }
        // Runs for every slot, including an unknown one.
        onDataChange();
    }

    /**
     * 拍照
     */
    @Override
    public void takePhoto() {
        // The camera is launched only when external storage is mounted; otherwise a message is
        // shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //创建储存拍摄图片的指定位置
            ContentValues value = new ContentValues();
            // The timestamp title gives each inserted media row its own title; the returned URI is
            // where the camera writes and is the fallback read in onActivityResult.
            value.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis());
            mPhotoUri = getView().getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            // Started from the view's activity with REQUEST_TAKE_PHOTO, so the result is matched
            // in onActivityResult.
            getView().getActivity().startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);
        } else {
            getView().showMessage("内存卡不存在");
        }
    }

    /**
     * 选择本地图片
     */
    @Override
    public void selectGallery() {
        // Grids pass the cap of 6 together with their current list, so the album returns the whole
        // new set; single slots get a cap of 1 and an empty starting selection.
        int selectLeft = MAX_PICTURE_SIZE;
        List<String> selectImages;
        switch (mCurrentImgSelect) {
            case IMG_SELECT_CARD_TRADEMARK:
                selectImages = mImageTrademarkCardPics;
                break;
            case IMG_SELECT_CARD_BRAND:
                selectImages = mImageBrandCardPic;
                break;
            default:
                selectImages = new ArrayList<>();
                selectLeft = 1;
                break;
        }
        Intent intent = new Intent(getView().getActivity(), PhotoAlbumActivity.class);
        intent.putExtra(PhotoAlbumActivity.MAX_SELECT_LENGTH, selectLeft);
        // The cast holds because every list assigned above is an ArrayList.
        intent.putStringArrayListExtra(PhotoAlbumActivity.CURRENT_SELECT_IMAGES, (ArrayList<String>) selectImages);
        getView().getActivity().startActivityForResult(intent, REQUEST_SELECT_PICK);
    }

    @Override
    public void onTvSaveClicked() {
        // Every field is sent, including both codes, whichever the flag selects.
        getView().showLoadingIndicator("提交中...");
        mJoinInterface.submitBusinessInfoStep3(mBusinessName,
                isFivepaperToOne,
                mBusinessLicenseUri,
                mUnifiedSocialCode,
                mBusinessLicenseCode,
                mDutyNum,
                mTaxUri,
                mImageTrademarkCardPics,
                mImageBrandCardPic)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked in getDisposables() together with the presenter's other
                        // subscriptions.
                        getDisposables().add(d);
                    }

                    @Override
                    public void onComplete() {
                        // hide indicator
                        getView().hideLoadingIndicator();

                        // A successful submit moves on to the review material page.
                        getView().jumpTo("native://ReviewMaterial");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // hide indicator
                        getView().hideLoadingIndicator();

                        // toast
                        getView().showMessage(e.getMessage());
                        // After the message, an expired session also logs the user out and shows
                        // the login screen.
                        if (e instanceof ExpiredException) {
                            getView().logOutShowLogIn();
                        }
                    }
                });
    }
}
