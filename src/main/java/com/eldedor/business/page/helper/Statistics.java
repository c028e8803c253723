/*
 * Wraps the analytics service for page visits, user accounts, page properties, custom events and
 * network timings. The static methods share one service fetched lazily, and each page-property or
 * custom-event call builds a hit and sends it straight away. An instance instead tracks one
 * network request at a time. networkStart creates the timing builder and a preset IO-exception
 * error record, and extra info may then be added. networkEndNormal or networkEndError closes the
 * timing and sends it.
 */
package com.eldedor.business.page.helper;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.sdk.android.man.MANHitBuilders;
import com.alibaba.sdk.android.man.MANPageHitBuilder;
import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.alibaba.sdk.android.man.network.MANNetworkErrorCodeBuilder;
import com.alibaba.sdk.android.man.network.MANNetworkErrorInfo;
import com.alibaba.sdk.android.man.network.MANNetworkPerformanceHitBuilder;
import com.eldedor.business.page.helper.presenter.Format;

import java.util.Map;

import retrofit2.Call;

/**
 * 描述：统计帮助类
 */
public class Statistics {

    /**
     * getManService fills this on its first call and returns the same service afterwards.
     */
    private static MANService mManService;

    public static MANService getManService() {
        if (mManService == null) {
            mManService = MANServiceProvider.getService();
        }
        return mManService;
    }

    /**
     * 用户信息埋点
     */
    public static void onUserIDLogin(String userId) {
        // Passes an empty nick, so only the user ID is recorded.
        getManService().getMANAnalytics().updateUserAccount("", userId);
    }

    /**
     * 用户信息埋点
     */
    public static void onUserIDLogin(String userNick, String userId) {
        getManService().getMANAnalytics().updateUserAccount(userNick, userId);
    }

    /**
     * Page appear and disappear are reported per activity and should be called as a pair.
     */
    public static void initResume(Activity activity) {
        getManService().getMANPageHitHelper().pageAppear(activity);
    }

    public static void initPause(Activity activity) {
        getManService().getMANPageHitHelper().pageDisAppear(activity);
    }

    /**
     * 友盟初始化
     *
     * @param base Application or Activity Context.
     */
    public static void onInitUmeng(Context base) {
    }

    /**
     * 页面属性埋点
     */
    public static void baseBuried(String pageName, String referPage, long leavePage, String key, String preference) {
        // leavePage is recorded as the time spent on the page, and key and preference become a
        // single page property.
        MANPageHitBuilder manPageHitBuilder = new MANPageHitBuilder(pageName);
        manPageHitBuilder.setReferPage(referPage);
        manPageHitBuilder.setDurationOnPage(leavePage);
        manPageHitBuilder.setProperty(key, preference);
        getManService().getMANPageHitHelper().updatePageProperties(manPageHitBuilder.build());
    }

    /**
     * 页面属性埋点
     */
    public static void baseBuried(String pageName, String referPage, long leavePage, Map<String, String> map) {
        MANPageHitBuilder manPageHitBuilder = new MANPageHitBuilder(pageName);
        manPageHitBuilder.setReferPage(referPage);
        manPageHitBuilder.setDurationOnPage(leavePage);
        manPageHitBuilder.setProperties(map);
        getManService().getMANPageHitHelper().updatePageProperties(manPageHitBuilder.build());
    }

    /**
     * 网络start
     */
    private MANNetworkPerformanceHitBuilder mMANNetworkPerformanceHitBuilder;
    /**
     * Both fields stay null until networkStart runs, so extraInfo, addErrorInfo and both end
     * methods need it called first.
     */
    private MANNetworkErrorInfo mErrorInfo;

    public void networkStart(@NonNull String url, @NonNull String method) {
        mMANNetworkPerformanceHitBuilder = new MANNetworkPerformanceHitBuilder(url, method);
        // A failed request is reported as an IO exception, with the URL and any addErrorInfo pairs
        // attached.
        mErrorInfo = MANNetworkErrorCodeBuilder.buildIOException();
        mMANNetworkPerformanceHitBuilder.hitRequestStart();
        mErrorInfo.withExtraInfo("error_url", url);
    }

    /**
     * Returns the call unchanged so a request can be started inline, for example
     * networkStart(api.load()).enqueue(callback).
     */
    public <T extends Call> T networkStart(T call) {
        // The recorded URL has its query string removed, so parameters are left out.
        networkStart(Format.getUrl(call), Format.getMethod(call));
        return call;
    }

    public void extraInfo(@NonNull String key, String value) {
        mMANNetworkPerformanceHitBuilder.withExtraInfo(key, value);
    }

    /**
     * 网络正常
     */
    public void networkEndNormal(long loadBytes) {
        mMANNetworkPerformanceHitBuilder.hitRequestEndWithLoadBytes(loadBytes);
        netWorkSend();
    }

    public void addErrorInfo(@NonNull String key, @NonNull String value) {
        mErrorInfo.withExtraInfo(key, value);
    }

    /**
     * 网络不正常
     */
    public void networkEndError() {
        mMANNetworkPerformanceHitBuilder.hitRequestEndWithError(mErrorInfo);
        netWorkSend();
    }

    private void netWorkSend() {
        // Builds from the instance's current builder, so a second networkStart before an end call
        // replaces the request being timed.
        getManService().getMANAnalytics().getDefaultTracker().send(mMANNetworkPerformanceHitBuilder.build());
    }

    /**
     * 自定义action
     */
    public static void customEvent(@NonNull String eventName, long duration, String inPage, Map<String, String> map) {
        MANHitBuilders.MANCustomHitBuilder builder = new MANHitBuilders.MANCustomHitBuilder(eventName);
        builder.setDurationOnEvent(duration);
        builder.setEventPage(inPage);
        builder.setProperties(map);
        // Gets the service from the provider directly instead of through the cached field.
        MANServiceProvider.getService().getMANAnalytics().getDefaultTracker().send(builder.build());
    }

    /**
     * 自定义action
     */
    public static void customEvent(@NonNull String eventName, long duration, String inPage) {
        MANHitBuilders.MANCustomHitBuilder builder = new MANHitBuilders.MANCustomHitBuilder(eventName);
        builder.setDurationOnEvent(duration);
        builder.setEventPage(inPage);
        MANServiceProvider.getService().getMANAnalytics().getDefaultTracker().send(builder.build());
    }

}
