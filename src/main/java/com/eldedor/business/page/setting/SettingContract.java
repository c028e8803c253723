/*
 * The settings screen's MVP pair: the view renders its fixed info and a cache size text, and the
 * presenter handles the clear-cache request.
 */
package com.eldedor.business.page.setting;

import android.support.annotation.NonNull;

import com.eldedor.business.page.base.BasePresenterInterface;
import com.eldedor.business.page.base.BaseView;

/**
 * MVP 契约
 */
interface SettingContract {

  interface View extends BaseView<Presenter> {

    void render();
    void showCacheSize(@NonNull String cacheSize);
  }

  interface Presenter extends BasePresenterInterface {
    void onClearCache();
  }
}
