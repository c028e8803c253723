package com.eldedor.business.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.eldedor.andromeda.kit.validate.ValidateKit;
import com.eldedor.business.BusinessApp;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.page.accountmanage.AccountManageActivity;
import com.eldedor.business.page.accountmodify.AccountModifyActivity;
import com.eldedor.business.page.baseinfoedit.BaseInformationEditActivity;
import com.eldedor.business.page.brandchoice.BrandChoiceActivity;
import com.eldedor.business.page.createorder.CreateOrderActivity;
import com.eldedor.business.page.feastissuelist.FeastIssueListActivity;
import com.eldedor.business.page.feedback.FeedbackActivity;
import com.eldedor.business.page.home.HomeActivity;
import com.eldedor.business.page.festivalorderlist.FestivalOrderListActivity;
import com.eldedor.business.page.login.LoginActivity;
import com.eldedor.business.page.my.MyActivity;
import com.eldedor.business.page.notificationcenter.NotificationCenterActivity;
import com.eldedor.business.page.operatorsinfoedit.OperatorsInfoEditActivity;
import com.eldedor.business.page.orderdetail.OrderDetailActivity;
import com.eldedor.business.page.photoalbum.PhotoAlbumActivity;
import com.eldedor.business.page.prefestivalorderlist.PreFestivalOrderListActivity;
import com.eldedor.business.page.qualificationinfoedit.QualificationInfoEditActivity;
import com.eldedor.business.page.reviewmaterial.ReviewingMaterialActivity;
import com.eldedor.business.page.scan.ScanActivity;
import com.eldedor.business.page.setting.SettingActivity;
import com.eldedor.business.page.shopedit.ShopEditActivity;
import com.eldedor.business.page.shopmanage.ShopManageActivity;
import com.eldedor.business.page.shopselect.ShopSelectActivity;
import com.eldedor.business.page.submitaccountinfo.SubmitAccountInfoActivity;
import com.eldedor.business.page.web.WebActivity;
import com.eldedor.business.weex.MainActivity;
import com.eldedor.business.weex.WXActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 页面路由功能
 *
 * 路由功能兼容以下访问路由:
 * <li>Native协议[native://]: 直接启动业务Native页面(Activity) [推荐]
 * <li>App协议[eldedor://, app://]: 启动业务Native页面(Activity) [不要使用]
 * <li>Http/Https协议[http://, https://]: 本地用WebView加载H5页面
 * <li>setting协议[settings://]: 打开系统设置界面
 * <li>拨打电话协议[tel://]: 拨打电话
 */

public class Router {

    /**
     * Becomes true only after loadJumpMappings has returned inside the static initializer. Every
     * public entry point checks it through checkRouterTableState before it reads any map.
     */
    private static boolean isRouterTableLoaded;
    // Native协议的路由表
    private static HashMap<String, Mapping> mNativeJumpMap;
    // App协议到Native协议之间的跳转映射表
    private static HashMap<String, String> mApp2NativeJumpMap;
    // App协议到Callback映射表
    private static HashMap<String, Mapping> mApp2CallbackJumpMap;

    static {
        // The maps must be filled before the flag is raised, so these two steps stay in this
        // order.
        loadJumpMappings();
        isRouterTableLoaded = true;
    }


    /* 添加路由打开页面的接口 */

    /**
     * 跳转到指定Uri的页面
     *
     * @param context 跳转的起点Context
     * @param uri     目标页面的Uri
     */
    public static void jumpTo(@NonNull Context context, @NonNull String uri) {
        checkRouterTableState();
        Log.d(Router.class.getSimpleName(), uri);

        Uri parseUri = Uri.parse(uri);
        // A URI without a "scheme:" part gives a null scheme, which goes to the default branch.
        String scheme = parseUri.getScheme();

        // 根据不同的协议采取不同的打开页面的方式
        switch (scheme != null ? scheme : "") {
            // The Context goes through as is. If the mapping has a request code, the page starts
            // for a result only when this Context is an Activity.
            case "native":
                startActivityWithNativeUrl(context, parseUri);
                break;
            case "eldedor":
            case "app":
                startActivityWithAppUrl(context, parseUri);
                break;
            case "http":
            case "https":
                if (parseUri.getPath() != null && parseUri.getPath().endsWith(".js")) {
                    startWxActivity(context, parseUri);
                } else {
                    // The original, unencoded string is passed, and startActivityWithWebView
                    // encodes it into the linkUrl parameter.
                    startActivityWithWebView(context, uri);
                }
                break;
            case "settings":
                startSystemSettingsActivity(context, parseUri.getHost());
                break;
            case "tel":
                jumpToDialer(context, parseUri.getHost());
                break;
            default:
                // An unknown or missing scheme is only logged: nothing opens and no exception
                // reaches the caller.
                Logger.wtf("无法匹配到相应的路由协议. 请务必排查原因.");
                break;
        }
    }

    /**
     * The whole http(s) URI is set as the Intent data, and WXActivity reads it from there.
     */
    private static void startWxActivity(Context context, Uri parseUri) {
        Intent intent = new Intent(context, WXActivity.class);
        intent.setData(parseUri);
        context.startActivity(intent);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but places no call. NEW_TASK lets any
     * Context, not only an Activity, start it.
     */
    private static void jumpToDialer(Context context, String number) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dialIntent);
    }

    /**
     * Starts url followed by every entry of uris in one startActivities call. Android stacks them
     * in order, so the last Intent in the list ends up on top and the earlier ones sit below it in
     * the back stack.
     */
    public static void jumpUrisTo(@NonNull Context context, @NonNull String url, String... uris) {
        checkRouterTableState();
        Log.d(Router.class.getSimpleName(), url);

        List<Intent> intents = new ArrayList<>();
        ArrayList<String> strings = new ArrayList<>();
        strings.add(url);
        // Throws when ValidateKit reports the varargs list as empty, for example when it is called
        // with only url.
        if (ValidateKit.assertEmpty(Arrays.asList(uris))) {
            throw new IllegalArgumentException("jumpUris不能为空");
        }
        strings.addAll(Arrays.asList(uris));
        for (String s : strings) {
            // URIs that resolve to null, such as unknown schemes, unmapped hosts or tel links, are
            // dropped while the others keep their order.
            Intent intent = getIntentForUri(context, s);
            // 跳过无法识别的url
            if (intent != null) {
                intents.add(intent);
            }
        }

        // An empty array reaches startActivities when every URI is dropped.
        context.startActivities(intents.toArray(new Intent[0]));
    }

    /**
     * Parallel to jumpTo, but it returns an Intent instead of starting one. It has no tel branch,
     * so a tel URI ends in the default case and returns null.
     */
    private static Intent getIntentForUri(Context context, String uri) {
        Uri parseUri = Uri.parse(uri);
        String scheme = parseUri.getScheme();

        // 根据不同的协议采取不同的打开页面的方式
        switch (scheme != null ? scheme : "") {
            case "native":
                return getIntentWithNativeUrl(context, parseUri);
            case "eldedor":
            case "app":
                return getIntentWithAppUrl(context, parseUri);
            case "http":
            case "https":
                // Unlike jumpTo, this branch has no ".js" check, so every http(s) link becomes a
                // Web page Intent.
                return getIntentWithWebView(context, uri);
            case "settings":
                return getSystemSettingsIntent(context, parseUri.getHost());
            default:
                Logger.wtf("无法匹配到相应的路由协议. 请务必排查原因.");
                return null;
        }
    }

    private static Intent getSystemSettingsIntent(Context context, String host) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The data becomes "package:<this app's package>", which tells the details screen which
        // app to show.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Only "Notification" yields an Intent here. Any other host, or none, returns null and is
        // skipped in jumpUrisTo.
        switch (host != null ? host : "") {
            case "Notification":
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                return intent;
            default:
                return null;
        }
    }

    private static Intent getIntentWithWebView(Context context, String uri) {
        String encodeH5Url = null;
        try {
            encodeH5Url = URLEncoder.encode(uri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return getIntentWithNativeUrl(context, Uri.parse("native://Web?linkUrl=" + encodeH5Url));
    }

    /**
     * Unlike startActivityWithAppUrl, this method does not consult mApp2CallbackJumpMap, and an
     * unmapped host returns null instead of throwing.
     */
    private static Intent getIntentWithAppUrl(Context context, Uri parseUri) {
        String nativeHost = mApp2NativeJumpMap.get(parseUri.getHost());
        if (ValidateKit.assertNotEmpty(nativeHost)) {
            return getIntentWithNativeUrl(context, Uri.parse(String.format("native://%s/?%s", nativeHost, parseUri.getQuery())));
        } else {
            Logger.wtf("未匹配的App协议");
            return null;
        }
    }

    /**
     * Mirrors startActivityWithNativeUrl for batch use. Forward callbacks are never run here, the
     * "qiyu" host is rejected, and any failure returns null so that jumpUrisTo can skip it.
     */
    private static Intent getIntentWithNativeUrl(Context context, Uri parseUri) {
        String host = parseUri.getHost();
        if ("qiyu".equals(host)) {
            Logger.wtf("打开多个页面的同是还打开七鱼？？？，你确定吗？这种还没实现，自己像个法子吧");
            return null;
        }
        Mapping mapping = mNativeJumpMap.get(host);
        if (mapping == null) {
            Logger.wtf("跳转 url 对应的 jump 为空");
            return null;
        }
        if (mapping.isMustLogin() && !ModelFactory.getProfileDataSource().isUserLogin()) {
            String loginSource = parseUri.getQueryParameter("login_source");
            Uri.Builder loginUriBuilder = Uri.parse("native://Login").buildUpon();
            loginUriBuilder.appendQueryParameter("login_source", ValidateKit.assertNotEmpty(loginSource) ? loginSource : "");
            return getIntentWithNativeUrl(context, loginUriBuilder.build());
        }

        Class<?> targetClass = mapping.getTargetClass();
        if (targetClass == null) {
            throw new IllegalArgumentException("未找到跳转的 Activity, 检查 Mapping 的 Target Class 配置是否正确");
        }
        // getDistinctContext turns a null Context into the application Context, so the Intent can
        // still be built.
        Intent intent = new Intent(getDistinctContext(context), targetClass);
        Bundle bundle = new Bundle();
        for (String key : parseUri.getQueryParameterNames()) {
            String value = parseUri.getQueryParameter(key);
            if (ValidateKit.assertNotEmpty(value)) bundle.putString(key, value);
        }
        intent.putExtras(bundle);
        // A request code is only logged here. The Intent is still returned and later started
        // without asking for a result.
        if (mapping.getRequestCode() != Mapping.DEFAULT_REQUEST_CODE) {
            Logger.wtf("这是一个需要有返回结果的Activity，你确定要放在这里吗，暂时可还没实现打开多个有返回结果的Activity的方法，也不可能有吧");
        }
        return intent;
    }

    /**
     * NEW_TASK is added up front so that even a non-Activity Context, such as the application
     * Context, can open this screen.
     */
    private static void startSystemSettingsActivity(Context context, String host) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Both branches set the same action, so every host, or none, opens this app's details
        // screen.
        switch (host != null ? host : "") {
            case "Notification":
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                break;
            default:
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                break;
        }
        context.startActivity(intent);
    }

    /**
     * 在Fragment中跳转前提是必须要有一个Activity
     *
     * @param fragment {@link Fragment}
     * @param uri      {@link Uri}
     */
    public static void jumpTo(@NonNull Fragment fragment, @NonNull String uri) {
        // Fragment variant. For native URIs the Fragment itself is passed on, so
        // startActivityForResult can reach its host Activity. The other schemes use getActivity().
        // There is no tel branch, so tel URIs fall to the default case and are only logged.
        checkRouterTableState();
        Log.d(Router.class.getSimpleName(), uri);

        Uri parseUri = Uri.parse(uri);
        String scheme = parseUri.getScheme();

        // 根据不同的协议采取不同的打开页面的方式
        switch (scheme != null ? scheme : "") {
            case "native":
                startActivityWithNativeUrl(fragment, parseUri);
                break;
            case "eldedor":
            case "app":
                startActivityWithAppUrl(fragment.getActivity(), parseUri);
                break;
            case "http":
            case "https":
                if (parseUri.getPath() != null && parseUri.getPath().endsWith(".js")) {
                    startWxActivity(fragment.getActivity(), parseUri);
                } else {
                    startActivityWithWebView(fragment.getActivity(), uri);
                }
                break;
            case "settings":
                startSystemSettingsActivity(fragment.getActivity(), parseUri.getHost());
                break;
            default:
                Logger.wtf("无法匹配到相应的路由协议. 请务必排查原因.");
                break;
        }
    }

    /**
     * Opens uri as an app URI when its host is in the app-to-native table, and otherwise loads
     * fallbackUri in the Web page. It writes no log entry.
     */
    public static void jumpTo(Context context, String uri, String fallbackUri) {
        checkRouterTableState();

        Uri parseUri = Uri.parse(uri);
        if (mApp2NativeJumpMap.get(parseUri.getHost()) != null) {
            startActivityWithAppUrl(context, parseUri);
        } else {
            startActivityWithWebView(context, fallbackUri);
        }
    }


    /* 实现打开一个新的Activity具体工作的方法  */

    private static void startActivityWithNativeUrl(Object object, Uri parseUri) {
        // The object must be a Context, a Fragment or null; getDistinctContext throws
        // IllegalArgumentException for any other type.
        String host = parseUri.getHost();
        Mapping mapping = mNativeJumpMap.get(host);
        if (mapping == null) {
            Logger.wtf("跳转 url 对应的 jump 为空");
            return;
        }

        // A forward callback takes precedence over the login check, the target class and the
        // request code. When it is set, no Intent is built at all.
        if (mapping.getForwardCallback() != null) {
            mapping.getForwardCallback().forward(getDistinctContext(object));
            return;
        }

        // Redirects by recursing with the Login URI, so the Login mapping is resolved through this
        // same method and the same object.
        if (mapping.isMustLogin() && !ModelFactory.getProfileDataSource().isUserLogin()) {
            String loginSource = parseUri.getQueryParameter("login_source");
            Uri.Builder loginUriBuilder = Uri.parse("native://Login").buildUpon();
            loginUriBuilder.appendQueryParameter("login_source", ValidateKit.assertNotEmpty(loginSource) ? loginSource : "");
            startActivityWithNativeUrl(object, loginUriBuilder.build());
            return;
        }

        Class<?> targetClass = mapping.getTargetClass();
        if (targetClass == null) {
            throw new IllegalArgumentException("未找到跳转的 Activity, 检查 Mapping 的 Target Class 配置是否正确");
        }

        Intent intent = new Intent(getDistinctContext(object), targetClass);
        Bundle bundle = new Bundle();
        for (String key : parseUri.getQueryParameterNames()) {
            String value = parseUri.getQueryParameter(key);
            if (ValidateKit.assertNotEmpty(value)) bundle.putString(key, value);
        }
        // Extras are attached before the start path is chosen, so both the plain start and the
        // start for a result carry the query values.
        intent.putExtras(bundle);

        // DEFAULT_REQUEST_CODE means no result is expected. Any other code goes through startActivityForResult.
        if (mapping.getRequestCode() == Mapping.DEFAULT_REQUEST_CODE) {
            execStartActivity(object, intent);
        } else {
            execStartActivityForResult(object, intent, mapping.getRequestCode());
        }
    }

    /**
     * Order of lookup: first the callback table, then the app-to-native table, and otherwise an
     * error. The callback table only holds mappings that had both an app flag and a forward
     * callback when the tables were loaded.
     */
    private static void startActivityWithAppUrl(Context context, Uri parseUri) throws RuntimeException {
        Mapping mapping = mApp2CallbackJumpMap.get(parseUri.getHost());
        if (mapping != null && mapping.getForwardCallback() != null) {
            mapping.getForwardCallback().forward(context);
            return;
        }

        String nativeHost = mApp2NativeJumpMap.get(parseUri.getHost());
        if (ValidateKit.assertNotEmpty(nativeHost)) {
            startActivityWithNativeUrl(context, Uri.parse(String.format("native://%s/?%s", nativeHost, parseUri.getQuery())));
        } else {
            Logger.wtf("Unexpected App Host: " + parseUri.toString());
            // Callers of jumpTo receive this RuntimeException for an app or eldedor host that no
            // table knows. Its message is written for the end user.
            throw new RuntimeException("呜呜，当前版本不支持。\n请尽快升级至最新版本。");
        }
    }

    /**
     * Encodes the whole target URL so that its own '?', '&' and '=' stay inside the single linkUrl
     * value of the native Web URI.
     */
    private static void startActivityWithWebView(Context context, String targetUri) {
        String encodeH5Url = null;
        try {
            encodeH5Url = URLEncoder.encode(targetUri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        startActivityWithNativeUrl(context, Uri.parse("native://Web?linkUrl=" + encodeH5Url));
    }

    // 启动一个新的Activity, 如果传入的Context不是Activity则在新的Activity Flag上添加FLAG_ACTIVITY_NEW_TASK
    private static void execStartActivity(Object object, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a Context that
        // is not an Activity, such as the application Context that getDistinctContext returns for
        // null.
        Context context = getDistinctContext(object);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Resolves the starting Context. A null object falls back to the application Context and is
     * logged, a Context is used as is, a Fragment gives its host Activity, and any other type
     * throws.
     */
    private static Context getDistinctContext(Object object) {
        Context context;
        if (object == null) {
            Logger.wtf("传入的 Context 为 null, 务必排查原因");
            return BusinessApp.getInstance().getApplicationContext();
        } else if (object instanceof Context) {
            context = (Context) object;
        } else if (object instanceof Fragment) {
            context = ((Fragment) object).getActivity();
        } else {
            throw new IllegalArgumentException("传入的 Context 的类型不合法");
        }
        return context;
    }

    /**
     * For a Fragment, the call goes through its host Activity, so the result arrives in that
     * Activity's onActivityResult rather than in the Fragment's.
     */
    private static void execStartActivityForResult(Object context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else if (context instanceof Fragment) {
            ((Fragment) context).getActivity().startActivityForResult(intent, requestCode);
        } else {
            // A Context that is neither an Activity nor a Fragment cannot receive a result, so the
            // page is not started at all and only a log entry is written.
            Logger.wtf("非 Activity 类型的 Context 不能够调用 startActivityForResult, 请检查 Mapping 配置是否错误地配置了 request code, 或检查发起此次页面路由时传入的 Context 类型是否是 Activity/Fragment");
        }
    }

    /**
     * Guards every public entry point, so the maps are never read before loadJumpMappings has
     * finished.
     */
    private static void checkRouterTableState() {
        if (!isRouterTableLoaded)
            throw new IllegalStateException("路由表没有加载完成");
    }


    /* 加载 Native 和 App 跳转的 Mapping */

    private static void loadJumpMappings() {
        // Each Mapping pairs a route with its target Activity. The string and extra arguments are
        // read back only through the getters used below and in the start methods.
        ArrayList<Mapping> allMappingList = new ArrayList<Mapping>() {{
            add(new Mapping("10000", "Login", LoginActivity.class, false));

            add(new Mapping("10001", "FeastIssueList", FeastIssueListActivity.class, true));

            add(new Mapping("10002", "My", MyActivity.class, true));

            add(new Mapping("11001", "Scan", ScanActivity.class, "scan_type"));
            add(new Mapping("11002", "CreateOrder", CreateOrderActivity.class, false));
            add(new Mapping("11003", "FestivalOrderList", FestivalOrderListActivity.class, true));
            add(new Mapping("PreFestivalOrderList", PreFestivalOrderListActivity.class, true));

            add(new Mapping("12001", "ShopManage", ShopManageActivity.class, true, ShopManageActivity.HIDE_BACK));
            add(new Mapping("12002", "AccountManage", AccountManageActivity.class, true));
            add(new Mapping("12003", "ShopSelect", ShopSelectActivity.class));
            add(new Mapping("12004", "NotificationCenter", NotificationCenterActivity.class, false));

            //单独页面
            add(new Mapping("Main", MainActivity.class, true));
            add(new Mapping("Home", HomeActivity.class, true));
            add(new Mapping("Setting", SettingActivity.class, true));
            add(new Mapping("Web", WebActivity.class, true, "linkUrl"));
            add(new Mapping("BaseInformationEdit", BaseInformationEditActivity.class, true));
            add(new Mapping("BrandChoice", BrandChoiceActivity.class, true, "select_what"));
            add(new Mapping("OperatorsInfoEdit", OperatorsInfoEditActivity.class, true));
            add(new Mapping("QualificationInfoEdit", QualificationInfoEditActivity.class, true));
            add(new Mapping("SubmitAccountInfo", SubmitAccountInfoActivity.class, true));
            add(new Mapping("ReviewMaterial", ReviewingMaterialActivity.class, true));
            add(new Mapping("Feedback", FeedbackActivity.class, true));
            add(new Mapping("ShopEdit", ShopEditActivity.class, true, ShopEditActivity.SHOP_ID));
            add(new Mapping("PhotoAlbum", PhotoAlbumActivity.class, true));
            add(new Mapping("AccountModify", AccountModifyActivity.class, true, "staff_id", "staff_name", "staff_shop", "staff_shop_id", "staff_phone"));
            add(new Mapping("OrderDetail", OrderDetailActivity.class, false));
        }};

        // 20 is only an initial capacity. HashMap resizes itself as more entries are added.
        mNativeJumpMap = new HashMap<>(20);
        mApp2NativeJumpMap = new HashMap<>(20);
        mApp2CallbackJumpMap = new HashMap<>(20);

        for (Mapping mapping : allMappingList) {
            if (ValidateKit.assertNotEmpty(mapping.getNativeFlag())) mNativeJumpMap.put(mapping.getNativeFlag(), mapping);
            if (ValidateKit.assertNotEmpty(mapping.getAppFlag())) {
                // An app flag is linked to a native host only when both flags are non-empty, so
                // app-only entries can be reached only through a forward callback.
                if (ValidateKit.assertNotEmpty(mapping.getNativeFlag())) mApp2NativeJumpMap.put(mapping.getAppFlag(), mapping.getNativeFlag());
                // Registers the mapping for app URIs that are handled by a callback, which
                // startActivityWithAppUrl checks before it translates to a native host.
                if (mapping.getForwardCallback() != null) mApp2CallbackJumpMap.put(mapping.getAppFlag(), mapping);
            }
        }
    }
}
