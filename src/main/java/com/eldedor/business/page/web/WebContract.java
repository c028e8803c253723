/*
 * Pairs the web page view, which the presenter drives to load, reload, title and release the page,
 * with the presenter that the view's web client consults before loading each URL.
 */
package com.eldedor.business.page.web;

import android.support.annotation.NonNull;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.eldedor.business.page.base.BasePresenterInterface;
import com.eldedor.business.page.base.BaseView;

import java.util.Map;

interface WebContract {

  interface View extends BaseView<Presenter> {

    void reload(String uri);

    void reload();

    void showTitle(@NonNull String title);

    void finish();

    void showUrl(@NonNull String url);

    void registerJsBridge(@NonNull Map<String, BridgeHandler> bridgeHandlerMap);
  }

  interface Presenter extends BasePresenterInterface {

    String perfectUrlParams(@NonNull String url);

    /**
     * Returning false means the web view must not load the URL itself.
     */
    boolean shouldUrlLoading(String url);

    boolean jsCallLogin();

    void onPageStarted(String url);

  }
}
