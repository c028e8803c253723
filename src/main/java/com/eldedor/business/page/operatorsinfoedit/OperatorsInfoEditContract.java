/*
 * Defines the two sides of the operator info edit screen. The view shows the front and rear card
 * photos, an enlarged photo, prefilled contact and ID card text, and two error states. The
 * presenter takes every click, trimmed text edit, photo choice and activity result from the view
 * and decides what the view shows next.
 */
package com.eldedor.business.page.operatorsinfoedit;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.eldedor.business.page.base.BasePresenterInterface;
import com.eldedor.business.page.base.BaseView;

interface OperatorsInfoEditContract {
    interface View extends BaseView<Presenter> {

        /**
         * Gives the presenter the hosting activity, for work that needs one.
         */
        Activity getActivity();

        void showFont(@NonNull String selectedFileUrl);

        void showRear(@NonNull String selectedFileUrl);

        void showBigPhoto(String imageUrl);

        void showLegalInfo(@NonNull String contact, @NonNull String contactDetail, @NonNull String card);

        void showPhoneNumberError();

        void showIdCardError();
    }

    interface Presenter extends BasePresenterInterface {

        /**
         * Receives the results that the activity forwards through the fragment.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void takePhoto();

        void selectGallery();

        void onItemCardFontClicked();

        void onItemCardRearClicked();

        void onTvSaveClicked();

        void onImgCardRearClicked();

        void onImgCardFontClicked();

        void onContactTextChange(String contact);

        void onContactDetailTextChange(String contactDetail);

        void onCardChange(String idCard);
    }
}
