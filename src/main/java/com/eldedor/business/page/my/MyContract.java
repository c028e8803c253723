/*
 * Declares the view and presenter contracts for the "my" screen. The view renders static info and
 * the cache size and opens links in a browser; the presenter receives the menu clicks.
 */
package com.eldedor.business.page.my;

import android.support.annotation.NonNull;

import com.eldedor.business.page.base.BasePresenterInterface;
import com.eldedor.business.page.base.BaseView;

/**
 * 我的
 */
public class MyContract {

    interface View extends BaseView<MyContract.Presenter> {

        void render();

        void showCacheSize(@NonNull String cacheSize);

        void jumpToBrowser(String url);

    }

    interface Presenter extends BasePresenterInterface {

        void clickSetting();

        void clickAccountManage();

        void clickShopManage();

        void clickSuggestion();

        void clickQuitUser();

        void clickCheckVersion();

        void clickClearCache();

    }

}
