/*
 * Tests the in-app web page and the scan page, signed in as the admin account with shop 2001. The
 * web tests read the link the WebView last loaded and drive its WebViewClient directly. Bridge
 * calls go through call(), which posts a message as a page would and parses the response script
 * the app loads back. The scan tests give the scan page decoded text, or a QR picture returned
 * from the album. Each scan test checks the verification link the page opens in WebActivity.
 */
package com.eldedor.business.page;

import static com.eldedor.business.page.Pages.assertOpened;
import static com.eldedor.business.page.Pages.next;
import static com.eldedor.business.page.Pages.open;
import static com.eldedor.business.page.Pages.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldedor.business.R;
import com.eldedor.business.TestBackend;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.profile.bean.UserBean;
import com.eldedor.business.page.feastissuelist.IssueSelectEvent;
import com.eldedor.business.page.login.LoginActivity;
import com.eldedor.business.page.my.MyActivity;
import com.eldedor.business.page.notificationcenter.NotificationCenterActivity;
import com.eldedor.business.page.photoalbum.PhotoAlbumActivity;
import com.eldedor.business.page.scan.ScanActivity;
import com.eldedor.business.page.web.WebActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The in-app web page with its JS bridge, and the verification scan. */
@RunWith(RobolectricTestRunner.class)
public class WebScanTest {
    /**
     * The signed-in user, whose skey the links and the bridge answers must carry.
     */
    private UserBean user;
    private static int calls;

    @Before
    public void setUp() {
        TestBackend.start();
        user = Pages.signInWithShop("13800000003", 2001);
    }

    @After
    public void tearDown() {
        Pages.closeAll();
    }

    /** A page's bridge call as window.WebViewJavascriptBridge.callHandler makes it; the page's answer, or null. */
    private static Object call(WebView web, String handler, String data) throws Exception {
        // Each call gets a fresh callback id, so the response read below belongs to this call and
        // not an earlier one.
        String id = "cb_" + ++calls;
        ((BridgeWebView) web).postMessage(handler, data, id);
        shadowOf(Looper.getMainLooper()).idle();
        // The bridge answers by loading a javascript: URL, so the last loaded URL holds the
        // response.
        String js = shadowOf(web).getLastLoadedUrl();
        String prefix = "javascript:WebViewJavascriptBridge._handleResponse(\"" + id + "\", ";
        // Any other last URL means no response came for this id, and the caller gets null.
        if (!js.startsWith(prefix)) {
            return null;
        }
        // Cuts off the prefix and the last two characters, turns %25 back into %, and parses the
        // rest as the single element of a JSON array, which decodes a quoted JSON string. For a
        // script ending in , "abc"); the slice is "abc" and the result is abc.
        String text = new JSONArray("[" + js.substring(prefix.length(), js.length() - 2).replace("%25", "%") + "]").getString(0);
        // Text that starts like an object is parsed into a JSONObject. Anything else, such as an
        // error text, comes back as a String.
        return text.startsWith("{") ? new JSONObject(text) : text;
    }

    private static JSONObject data(WebView web, String handler) throws Exception {
        // Fails with the handler name as the message unless the answer has error 0, then returns
        // its data object.
        JSONObject answer = (JSONObject) call(web, handler, null);
        assertEquals(handler, 0, answer.getInt("error"));
        return answer.getJSONObject("data");
    }

    @Test
    public void webPageGetsAppParamsAndAnswersItsBridge() throws Exception {
        // Local issue 1 is set before the page opens, and the loaded link must carry it instead of
        // the 5 in the route.
        ModelFactory.getOrderDataSource().setLocalFeastIssueId(1);
        Intent intent = route("http://m.shop-site.example/act?title=活动&issue_id=5");
        assertOpened(intent, WebActivity.class);
        Activity page = open(intent).get();
        assertEquals("活动", Pages.title(page));
        // The WebView is the first child of the web layout rather than a view with its own id.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.layout_web)).getChildAt(0);
        // The assertions below read back the query parameters on the link the WebView actually
        // loaded.
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("1", loaded.getQueryParameter("issue_id"));
        assertEquals("app", loaded.getQueryParameter("from"));
        assertEquals("1.13.2", loaded.getQueryParameter("app_version"));
        assertEquals("shang", loaded.getQueryParameter("app_name"));
        assertEquals(ModelFactory.getWebInterface().getUUID(), loaded.getQueryParameter("uuid"));
        assertEquals(user.getSkey(), loaded.getQueryParameter("sKey"));
        assertEquals("1003", loaded.getQueryParameter("merchant_id"));
        // For this admin account, staff_id is 0 and account_type is 1, both in the link and in the
        // bridge answers.
        assertEquals("0", loaded.getQueryParameter("staff_id"));
        assertEquals("1", loaded.getQueryParameter("account_type"));

        JSONObject header = data(web, "getHTTPHeader");
        assertEquals(ModelFactory.getWebInterface().getUUID(), header.getString("uuid"));
        assertEquals("1003", header.getString("merchant_id"));
        assertEquals(user.getSkey(), header.getString("skey"));
        assertEquals("1", header.getString("account_type"));
        JSONObject loginUser = data(web, "getLoginUser");
        assertEquals("0", loginUser.getString("staff_id"));
        assertEquals(user.getSkey(), loginUser.getString("skey"));
        assertEquals("1", loginUser.getString("account_type"));
        assertEquals("1.13.2", data(web, "getAppInfo").getString("app_version"));
        assertEquals("android", data(web, "getAppInfo").getString("app_os"));
        assertTrue(data(web, "isLogin").getBoolean("isLogin"));
        assertEquals("1003", data(web, "getMerchantId").getString("merchant_id"));
        assertEquals(user.getSkey(), data(web, "getSkey").getString("skey"));
        assertEquals("2001", data(web, "getShopID").getString("shop_id"));

        // A location call with a valid url opens that route natively. Malformed JSON or an empty
        // string gets the error text back instead.
        call(web, "location", "{\"url\":\"native://My\"}");
        assertOpened(next(), MyActivity.class);
        assertEquals("参数错误", call(web, "location", "{"));
        assertEquals("参数错误", call(web, "location", ""));

        // login: the session ends and the login page opens; the page then reads a logged-out app
        call(web, "login", null);
        assertOpened(next(), LoginActivity.class);
        TestBackend.waitFor(() -> !ModelFactory.getProfileDataSource().isUserLogin());
        assertFalse(data(web, "isLogin").getBoolean("isLogin"));
        assertEquals("", data(web, "getLoginUser").getString("skey"));
        // Once signed out, the merchant, skey and shop handlers answer error 1 with a message,
        // while isLogin and getLoginUser still answer with data.
        JSONObject refused = (JSONObject) call(web, "getMerchantId", null);
        assertEquals(1, refused.getInt("error"));
        assertEquals("未登录", refused.getString("message"));
        assertEquals(1, ((JSONObject) call(web, "getSkey", null)).getInt("error"));
        assertEquals(1, ((JSONObject) call(web, "getShopID", null)).getInt("error"));

        // a new page's title shows; an app:// link opens natively and closes the web page
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Starting a new page sets the title from that link's title query parameter.
        client.onPageStarted(web, "http://m.shop-site.example/next?title=下一页", null);
        assertEquals("下一页", Pages.title(page));
        // A true return means the WebView does not load the link itself. Instead, the app opens
        // the matching native page and finishes this one.
        assertTrue(client.shouldOverrideUrlLoading(web, "app://12004"));
        assertOpened(next(), NotificationCenterActivity.class);
        assertTrue(page.isFinishing());
    }

    @Test
    public void webPageFollowsTheChosenIssueAndStaysOpenOnRotation() {
        ModelFactory.getOrderDataSource().setLocalFeastIssueId(1);
        ActivityController<Activity> controller = open(route("http://m.shop-site.example/act?title=活动&issue_id=5"));
        WebView web = (WebView) ((ViewGroup) controller.get().findViewById(R.id.layout_web)).getChildAt(0);
        // Selecting issue 2 and then 1 again checks that each event reloads the link with the
        // chosen issue_id, including the switch back.
        for (int issue : new int[]{2, 1}) {
            EventBus.getDefault().post(new IssueSelectEvent(issue));
            assertEquals(String.valueOf(issue), Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("issue_id"));
        }

        // recreated on rotation; an app:// link closes it, and the WebView is released when the page is destroyed
        Activity page = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        WebView again = (WebView) ((ViewGroup) page.findViewById(R.id.layout_web)).getChildAt(0);
        assertTrue(shadowOf(again).getWebViewClient().shouldOverrideUrlLoading(again, "app://12004"));
        assertTrue(page.isFinishing());
        // Finishing alone leaves the WebView alive. It is destroyed only when closeAll destroys
        // the page.
        assertFalse(shadowOf(again).wasDestroyCalled());
        Pages.closeAll();
        assertTrue(shadowOf(again).wasDestroyCalled());
    }

    private static CaptureFragment camera(Activity scan) {
        // The capture fragment is nested inside the fragment in content_frame, so it is looked up
        // through that fragment's child manager.
        Fragment fragment = ((ScanActivity) scan).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return (CaptureFragment) fragment.getChildFragmentManager().findFragmentById(R.id.layout_scan);
    }

    private void assertVerificationPage(Intent intent, String code) {
        assertOpened(intent, WebActivity.class);
        Uri page = Uri.parse(intent.getStringExtra(WebActivity.LINK_URL));
        assertEquals("https", page.getScheme());
        assertEquals("/verify", page.getPath());
        assertEquals(code, page.getQueryParameter("code"));
        assertEquals("核销", page.getQueryParameter("title"));
        assertEquals("app", page.getQueryParameter("from"));
        assertEquals(user.getSkey(), page.getQueryParameter("sKey"));
        assertEquals("1003", page.getQueryParameter("merchant_id"));
        assertEquals("2001", page.getQueryParameter("shop_id"));
    }

    @Test
    public void scannedCodeOpensTheVerificationPage() throws Exception {
        Intent intent = route("native://Scan?scan_type=1");
        assertOpened(intent, ScanActivity.class);
        Activity scan = open(intent).get();
        // A null decode result shows the not-found hint and opens nothing.
        camera(scan).handleDecode(null);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.tvQrCodeNotFound).getVisibility());
        // Decoded text without a scheme still leads to an https verification link.
        camera(scan).handleDecode("m.shop-site.example/verify?code=A1");
        assertVerificationPage(next(), "A1");
        assertTrue(scan.isFinishing());

        // a QR picture from the album
        Activity second = open(route("native://Scan?scan_type=2")).get();
        Pages.click(second, R.id.toolbar_tv_right);
        ShadowActivity shadow = shadowOf(second);
        // The album is started for a result, so its intent is read from the activity's shadow
        // rather than from next().
        Intent album = shadow.getNextStartedActivityForResult().intent;
        assertOpened(album, PhotoAlbumActivity.class);
        // Encodes a real 240 x 240 QR code and paints it pixel by pixel, black where a module is
        // set and white elsewhere, so the page gets a picture it can decode.
        BitMatrix matrix = new QRCodeWriter().encode("https://m.shop-site.example/verify?code=B2", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // The picture goes to the cache folder as a PNG. The quality value of 100 has no effect
        // for this lossless format.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png.getPath());
        // Returns the file path the way the album would, under image_data, then idles so the page
        // can decode it.
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("image_data", picked));
        shadowOf(Looper.getMainLooper()).idle();
        assertVerificationPage(next(), "B2");
    }
}
