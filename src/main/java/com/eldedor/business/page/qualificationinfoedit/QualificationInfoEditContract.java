/*
 * Defines the two sides of the qualification edit screen. The View renders two photo grids, the
 * licence and tax-card images, and the code, tax and name fields. It also shows an enlarged photo
 * pager. The Presenter receives every tap, text change, switch change and activity result, and
 * answers through these View methods.
 */
package com.eldedor.business.page.qualificationinfoedit;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.eldedor.business.page.base.BasePresenterInterface;
import com.eldedor.business.page.base.BaseView;

import java.util.List;

interface QualificationInfoEditContract {

    interface View extends BaseView<Presenter> {

        Activity getActivity();

        void render(@NonNull List<String> trademarkImages, @NonNull List<String> brandImages);

        void showBigPhoto(@NonNull List<String> images,int currentPosition);

        void notifyBrandDataChange();

        void notifyTrademarkDataChange();

        void showBusinessLicense(@NonNull String path);

        void showTax(@NonNull String path);

        /**
         * Sets both text fields and, if it differs, the unified switch.
         */
        void showInfo(boolean unified, @NonNull String socialCode, String taxAccount);

        void showBusinessName(@NonNull String name);

        void disableUnifiedSwitch();

        void showUnifiedSocialCodeOrBusinessLicenseCode(String code);

    }

    interface Presenter extends BasePresenterInterface{

        void trademarkOnTakePhotoClick();

        void trademarkOnSelectGallery();

        void brandOnTakePhotoClick();

        void brandOnSelectGallery();

        void trademarkImageDelete(int position);

        void brandImageDelete(int position);

        void takePhoto();

        void selectGallery();

        /**
         * Receives camera and gallery results; the activity passes them to the fragment, which
         * passes them here.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onImgBusinessLicenseClicked();

        /**
         * The returned flag decides whether the fragment opens the photo pop-up for the licence.
         */
        boolean onItemBusinessLicenseClicked();

        void onItemTaxCardClicked();

        void onImgTaxCardClicked();

        void onTvSaveClicked();

        void onUnifiedCheckChanged(boolean checked);

        void onSocialCodeChange(String socialCode);

        void onTaxAccountChange(String taxAccount);

        void onCompanyNameChange(String companyName);

        void onBrandItemClick(int position);

        void onTrademarkItemClick(int position);
    }
}
