/*
 * Gives the app one access point to the model singletons, typed by their interfaces. The startup
 * order is setBaseUrl (optional), then initialize, then any getter or preload. initialize builds
 * the shared Retrofit in BaseLogic, and logics such as AccountManageLogic and SystemLogic copy
 * that Retrofit in their constructors, so building them earlier leaves them without one. preload
 * fetches several singletons in a fixed order and calls preload on each.
 */
package com.eldedor.business.model;

import android.content.Context;

import com.eldedor.business.R;
import com.eldedor.business.model.accountmanage.AccountManageInterface;
import com.eldedor.business.model.accountmanage.AccountManageLogic;
import com.eldedor.business.model.base.BaseLogic;
import com.eldedor.business.model.home.HomeInterface;
import com.eldedor.business.model.home.HomeLogic;
import com.eldedor.business.model.join.JoinInterface;
import com.eldedor.business.model.join.JoinLogic;
import com.eldedor.business.model.notification.NotificationDataSource;
import com.eldedor.business.model.notification.NotificationLogic;
import com.eldedor.business.model.order.OrderDataSource;
import com.eldedor.business.model.order.OrderLogic;
import com.eldedor.business.model.profile.ProfileDataSource;
import com.eldedor.business.model.profile.ProfileLogic;
import com.eldedor.business.model.shop.ShopInterface;
import com.eldedor.business.model.shop.ShopLogic;
import com.eldedor.business.model.system.SystemInterface;
import com.eldedor.business.model.system.SystemLogic;
import com.eldedor.business.model.web.WebInterface;
import com.eldedor.business.model.web.WebLogic;

/**
 * Hands out the model singletons. initialize must run before any of them is first used.
 */
public class ModelFactory {

    /**
     * Null unless setBaseUrl was called; when set, it wins over the api_base_url string resource.
     */
    private static String sBaseUrl;

    /**
     * Replaces the string resource api_base_url (e.g. "http://127.0.0.1:PORT/" for a test server).
     * Takes effect at the next initialize, for logics not built yet.
     */
    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public static void initialize(Context context, boolean debug) {
        // BaseLogic keeps only the application context, so passing an Activity here does not tie
        // the model layer to that Activity.
        BaseLogic.initialize(context, sBaseUrl != null ? sBaseUrl : context.getString(R.string.api_base_url));
    }

    public static void preload() {
        // The six preloads run one after another in this order. SystemLogic and AccountManageLogic
        // are not preloaded and are built only when first fetched.
        getHomeService().preload();
        getShopService().preload();
        getJoinInterface().preload();
        getProfileDataSource().preload();
        getOrderDataSource().preload();
        getNotificationDataSource().preload();
    }

    public static ShopInterface getShopService() {
        return ShopLogic.getInstance();
    }

    public static HomeInterface getHomeService() {
        return HomeLogic.getInstance();
    }

    public static ProfileDataSource getProfileDataSource() {
        return ProfileLogic.INSTANCE;
    }

    public static JoinInterface getJoinInterface() {
        return JoinLogic.getInstance();
    }

    /**
     * This getter and getSystemInterface return the same SystemLogic singleton, so callers may use
     * either one.
     */
    public static SystemInterface getSystemService() {
        return SystemLogic.getInstance();
    }

    public static SystemInterface getSystemInterface() {
        return SystemLogic.getInstance();
    }

    public static OrderDataSource getOrderDataSource() {
        return OrderLogic.INSTANCE;
    }

    public static NotificationDataSource getNotificationDataSource() {
        return NotificationLogic.INSTANCE;
    }

    public static AccountManageInterface getAccountManageInterface() {
        return AccountManageLogic.getInstance();
    }

    public static WebInterface getWebInterface() {
        return WebLogic.getInstance();
    }
}
