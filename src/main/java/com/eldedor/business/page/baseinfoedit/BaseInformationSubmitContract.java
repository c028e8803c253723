package com.eldedor.business.page.baseinfoedit;

import android.support.annotation.NonNull;

import com.eldedor.business.page.base.BasePresenterInterface;
import com.eldedor.business.page.base.BaseView;

/**
 * This is a contract for two classes BaseInformationSubmitFragment and BaseInformationSubmitPresenter,
 * in order to maintain the coherence of the correlation between the two classes.
 */
interface BaseInformationSubmitContract {


  interface View extends BaseView<Presenter> {

    /**
     * Both values are non-null; the presenter passes an empty string for a missing name or phone.
     */
    void showContactInfo(@NonNull String mLinkMan, @NonNull String mLinkPhone);

    void showPhoneNumberError();


    void showSelectedBrands(@NonNull String brandWords);

    void showSelectedCity(String cityWords);

    void showCategory(@NonNull String firstCategory);
  }

  interface Presenter extends BasePresenterInterface {
    /**
     * Does nothing once a category has been loaded from the server.
     */
    void onItemCategoryClicked();

    void onItemChoose(int selectWhat);

    void submitInformation(String linkMan, String linkPhone);
  }

}
