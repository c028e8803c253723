/*
 * Application entry point that sets up app-wide services and keeps a static registry of open
 * activities. attachBaseContext installs MultiDex first. onCreate then stores the singleton,
 * creates the activity list, and starts Weex with custom adapters and modules, Stetho, Alibaba
 * mobile analytics, Umeng push and statistics, and Bugly crash reporting. Data preloading is split
 * out into initializeAfterGrantedPermission, which other code calls once permissions are granted.
 * The static activity methods depend on onCreate having created the list.
 */
package com.eldedor.business;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.facebook.stetho.Stetho;
import com.orhanobut.logger.Logger;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXException;
import com.tencent.bugly.crashreport.CrashReport;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.page.helper.crash.Cockroach;
import com.eldedor.business.page.splash.SplashActivity;
import com.eldedor.business.weex.adapter.DefaultAccessibilityRoleAdapter;
import com.eldedor.business.weex.adapter.DefaultWebSocketAdapterFactory;
import com.eldedor.business.weex.adapter.ImageAdapter;
import com.eldedor.business.weex.adapter.InterceptWXHttpAdapter;
import com.eldedor.business.weex.adapter.JSExceptionAdapter;
import com.eldedor.business.weex.module.CacheModule;
import com.eldedor.business.weex.module.LocalWXNavigatorModule;
import com.eldedor.business.weex.module.RouterModule;
import com.eldedor.business.weex.module.SystemModule;
import com.eldedor.business.weex.module.UserModule;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BusinessApp extends Application {

    /**
     * Set in onCreate, so getInstance returns null before the application is created.
     */
    private static BusinessApp mApplication;

    public static BusinessApp getInstance() {
        return mApplication;
    }

    /**
     * @param base 上下文对象
     *             在此安装 MultiDex 分包支持。
     *             <p>
     *             单个 Dex 方法总数是 2<sup>16</sup> = 65536
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can load when the setup below
        // runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any setup, so code reached from the SDK setup below can already use
        // getInstance.
        mApplication = this;
        // The activity list exists only from this point; calling addActivity or the finish methods
        // earlier would dereference null.
        BusinessApp.mActivityList = new ArrayList<Activity>();
        initializeBeforeGrantedPermission();
        Stetho.initializeWithDefaults(this);
        initAliYun();
        initUmengComponent();
    }

    private void initUmengComponent() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APP_KEY");
        UMConfigure.setLogEnabled(false);
        // 获取消息推送代理示例
        PushAgent mPushAgent = PushAgent.getInstance(this);

        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token

                Log.d("UmengPush: ", "DeviceToken: " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d("UmengPush: ", "FailMessage" + s+ s1);
            }
        });

        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void handleMessage(Context context, UMessage uMessage) {
                super.handleMessage(context, uMessage);
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                try{
                    // Opening a notification starts the splash screen in a new task, because the
                    // application context has no activity task of its own. Each extra pair is
                    // copied into the intent, and entries with a null key are skipped.
                    Intent intent = new Intent(BusinessApp.this.getApplicationContext(),SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Map<String,String> map = msg.extra;
                    for(Map.Entry<String,String> entry : map.entrySet()){
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if(key!=null){
                            intent.putExtra(key, value);
                        }
                    }
                    startActivity(intent);
                }catch (Exception e){
                    super.launchApp(context,msg);
                }

            }
        });
        mPushAgent.setNotificationPlaySound(0);
        mPushAgent.setNotificationPlayLights(0);
        mPushAgent.setNotificationPlayVibrate(0);


        //友盟统计在默认情况下采用普通方式，开启统计结果采集模式
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }
    /**
     * 初始化阿里云移动数据分析服务
     */
    private void initAliYun() {
        MANService manService = MANServiceProvider.getService();
        manService.getMANAnalytics().init(this, getApplicationContext());
        manService.getMANAnalytics().setAppVersion("1.13.2");
    }

    /**
     * <p>
     * 初始化 Weex
     */
    public void initializeBeforeGrantedPermission() {
        ModelFactory.initialize(getApplicationContext(), false);
        ZXingLibrary.initDisplayOpinion(this);
        WXEnvironment.setOpenDebugLog(true);
        WXEnvironment.setApkDebugable(true);
        //设置true，可以让js在Chrome里调试。
        WXSDKEngine.initialize(this,
                new InitConfig.Builder()
                        .setImgAdapter(new ImageAdapter())
                        .setWebSocketAdapterFactory(new DefaultWebSocketAdapterFactory())
                        .setHttpAdapter(new InterceptWXHttpAdapter()).setJSExceptionAdapter(new JSExceptionAdapter())
                        .build());
        WXSDKManager.getInstance().setAccessibilityRoleAdapter(new DefaultAccessibilityRoleAdapter());
        // All registrations share one try block, so a WXException from one module skips the
        // modules after it, while initBugly below still runs.
        try {
            WXSDKEngine.registerModule("router", RouterModule.class);
            WXSDKEngine.registerModule("system", SystemModule.class);
            WXSDKEngine.registerModule("user", UserModule.class);
            WXSDKEngine.registerModule("cache", CacheModule.class);
            // 覆盖 Weex 中默认的 WXNavigatorModule
            WXSDKEngine.registerModule("navigator", LocalWXNavigatorModule.class);
        } catch (WXException e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
        initBugly();
    }

    private void initBugly() {
        CrashReport.initCrashReport(getApplicationContext(),
                "YOUR_BUGLY_APP_ID",
                false);
    }

    /**
     * 消除 app 的边缘 crash
     */
    private void avoidAppCrash() {
        Cockroach.install(new Cockroach.ExceptionHandler() {
            @Override
            public void handlerException(final Thread thread, final Throwable throwable) {
                // The throwable is printed from a task posted to the main looper. The inner catch
                // keeps a failure during printing from escaping that task.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            throwable.printStackTrace();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取必要权限后预加载数据
     */
    public void initializeAfterGrantedPermission() {
        ModelFactory.preload();
    }

    private static List<Activity> mActivityList;

    public static void addActivity(Activity activity) {
        // The contains check keeps each activity in the list at most once, at the cost of a linear
        // scan.
        if (!mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        // Removes the first matching entry; an activity that is not in the list leaves it
        // unchanged.
        mActivityList.remove(activity);
    }

    /**
     * 销毁全部Activity
     */
    public static void finishAllActivity() {
        // Each activity is asked to finish, but this loop does not clear the list.
        for (Activity activity : mActivityList) {
            activity.finish();
        }
    }
    /**
     * 销毁除了栈顶Activity的所有Activity
     */
    public static void finishAllActivitiesExceptStackTop() {
        // With a single entry nothing is finished, because that entry is the top.
        if (mActivityList.size() == 1) {
            return;
        }
        // The last added entry is treated as the top of the stack. With four entries, indices 0 to
        // 2 are finished and index 3 stays.
        for (Activity activity : mActivityList.subList(0, mActivityList.size() - 1)) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

}
