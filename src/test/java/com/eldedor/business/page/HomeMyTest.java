/*
 * Drives the native home page and the "My" page under Robolectric against the test backend,
 * checking what they show and which page or web link each tap starts. Pages routes a URI through
 * the app's Router, opens the activity that was started and reads its views. tap clicks a view and
 * returns the next started Intent. Web entries are checked by assertWebPage, which parses the link
 * extra and compares its base path and session query parameters. Each activity opened is destroyed
 * in tearDown, so no page from one test stays on the event bus during the next.
 */
package com.eldedor.business.page;

import static com.eldedor.business.page.Pages.assertOpened;
import static com.eldedor.business.page.Pages.next;
import static com.eldedor.business.page.Pages.open;
import static com.eldedor.business.page.Pages.route;
import static com.eldedor.business.page.Pages.text;
import static com.eldedor.business.page.Pages.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.eldedor.business.R;
import com.eldedor.business.TestBackend;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.profile.bean.UserBean;
import com.eldedor.business.page.accountmanage.AccountManageActivity;
import com.eldedor.business.page.createorder.CreateOrderActivity;
import com.eldedor.business.page.feastissuelist.FeastIssueListActivity;
import com.eldedor.business.page.feastissuelist.IssueSelectEvent;
import com.eldedor.business.page.feedback.FeedbackActivity;
import com.eldedor.business.page.festivalorderlist.FestivalOrderListActivity;
import com.eldedor.business.page.home.HomeActivity;
import com.eldedor.business.page.login.LoginActivity;
import com.eldedor.business.page.my.MyActivity;
import com.eldedor.business.page.scan.ScanActivity;
import com.eldedor.business.page.setting.SettingActivity;
import com.eldedor.business.page.shopmanage.ShopManageActivity;
import com.eldedor.business.page.shopselect.ShopSelectActivity;
import com.eldedor.business.page.web.WebActivity;
import com.eldedor.server.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The native home page and the "My" page. */
@RunWith(RobolectricTestRunner.class)
public class HomeMyTest {
    /**
     * Supplies baseUrl, the prefix that every expected web link and download URL is compared with.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        // Without this, activities from one test would stay registered on the event bus and could
        // react to the IssueSelectEvent posts of the next test.
        Pages.closeAll();
    }

    /**
     * Clicks the view and idles the main looper, then returns the Intent it started; next() fails
     * the test when none was started.
     */
    private static Intent tap(Activity page, int id) {
        Pages.click(page, id);
        return next();
    }

    /**
     * Compares scheme, authority and path with the backend base plus path, so query order does not
     * matter. It then expects the same shop, app name, sKey, merchant 1003 and staff_id "0" on
     * every home web link.
     */
    private void assertWebPage(Intent intent, String path, String title, UserBean user) {
        assertOpened(intent, WebActivity.class);
        Uri page = Uri.parse(intent.getStringExtra(WebActivity.LINK_URL));
        assertEquals(server.baseUrl() + path, page.getScheme() + "://" + page.getAuthority() + page.getPath());
        assertEquals("2001", page.getQueryParameter("shop_id"));
        assertEquals(title, page.getQueryParameter("title"));
        assertEquals("shang", page.getQueryParameter("app_name"));
        assertEquals(user.getSkey(), page.getQueryParameter("sKey"));
        assertEquals("1003", page.getQueryParameter("merchant_id"));
        assertEquals("0", page.getQueryParameter("staff_id"));
    }

    @Test
    public void homeShowsTheShopAndOpensEachEntry() {
        // Signs in and stores shop 2001 on the user, as the shop-select page would, so the home
        // page loads that shop.
        UserBean user = Pages.signInWithShop("13800000003", 2001);
        Intent intent = route("native://Home");
        assertOpened(intent, HomeActivity.class);
        Activity home = open(intent).get();
        // The shop name, issue dates and avatar arrive asynchronously, so each is polled for
        // rather than read at once.
        TestBackend.waitFor(() -> "森语家居朝阳店".equals(text(home, R.id.tvShopName)));
        TestBackend.waitFor(() -> "5月18日-5月19日 北京".equals(text(home, R.id.tvIssueInfo)));
        TestBackend.waitFor(() -> ((ImageView) home.findViewById(R.id.imgShopAvatar)).getDrawable() != null);
        // All three manager entries are shown for this account.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvEldedorManager).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvShopManager).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvAccountManager).getVisibility());

        assertOpened(tap(home, R.id.imgHomeAccount), MyActivity.class);
        assertOpened(tap(home, R.id.tvShopSwitch), ShopSelectActivity.class);
        // Both verification entries open ScanActivity and differ only in the scan_type extra: "1"
        // for the scene and "2" for the shop.
        Intent scene = tap(home, R.id.tvVerificationScene);
        assertOpened(scene, ScanActivity.class);
        assertEquals("1", scene.getStringExtra("scan_type"));
        assertEquals("2", tap(home, R.id.tvVerificationShop).getStringExtra("scan_type"));
        assertOpened(tap(home, R.id.tvOrderFestival), FestivalOrderListActivity.class);
        Intent tuan = tap(home, R.id.tvOrderPreFestival);
        assertWebPage(tuan, "/h5/tuan-order-list", "家装节定单", user);
        // The pre-festival order link also carries the current issue as issue_id, here 1.
        assertEquals("1", Uri.parse(tuan.getStringExtra(WebActivity.LINK_URL)).getQueryParameter("issue_id"));
        assertWebPage(tap(home, R.id.tvGoodOrder), "/h5/order", "优选定单", user);
        assertWebPage(tap(home, R.id.tvBillFlow), "/h5/bill", "账单流水", user);
        assertOpened(tap(home, R.id.tvShopManager), ShopManageActivity.class);
        assertOpened(tap(home, R.id.tvAccountManager), AccountManageActivity.class);
        // The order form starts some time after the click, not during it, so instead of tap the
        // test polls until an activity has been started.
        Pages.click(home, R.id.tvCreateOrder);
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertOpened(next(), CreateOrderActivity.class);

        assertOpened(tap(home, R.id.tvIssueInfo), FeastIssueListActivity.class);

        // with no issue stored, creating an order asks for one first and goes on once it is picked (as the
        // issue list does); orders can be created only while the issue runs
        ModelFactory.getOrderDataSource().setLocalFeastIssueId(-1);
        assertOpened(tap(home, R.id.tvCreateOrder), FeastIssueListActivity.class);
        // Issue 2 is set both in storage and in the posted event, as the issue list does when one
        // is picked. The toast shows the form was refused for it.
        ModelFactory.getOrderDataSource().setLocalFeastIssueId(2);
        EventBus.getDefault().post(new IssueSelectEvent(2));
        toast("请在活动期间内新建定单");
    }

    @Test
    public void homeLinksWaitForTheMainInfoAndAPickedRunningIssueOpensTheOrderForm() {
        Pages.signInWithShop("13800000003", 2009); // not the merchant's shop: the main info fails
        Activity home = open(route("native://Home")).get();
        // The failed main info shows the server's error as a toast, while the issue info still
        // loads on its own.
        toast("门店不存在");
        TestBackend.waitFor(() -> "5月18日-5月19日 北京".equals(text(home, R.id.tvIssueInfo)));
        // These three web entries need the main info, so with it failed, a null next activity
        // proves none of the clicks opened a page.
        Pages.click(home, R.id.tvOrderPreFestival);
        Pages.click(home, R.id.tvGoodOrder);
        Pages.click(home, R.id.tvBillFlow);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ModelFactory.getOrderDataSource().setLocalFeastIssueId(-1);
        assertOpened(tap(home, R.id.tvCreateOrder), FeastIssueListActivity.class);
        // Unlike issue 2 in the other test, issue 1 is running, so picking it goes straight on to
        // the order form.
        ModelFactory.getOrderDataSource().setLocalFeastIssueId(1);
        EventBus.getDefault().post(new IssueSelectEvent(1));
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertOpened(next(), CreateOrderActivity.class);
    }

    @Test
    public void myPageShowsVersionAndCacheAndLeadsOn() throws Exception {
        // a page that needs a login leads to the login page first
        assertOpened(route("native://My"), LoginActivity.class);

        TestBackend.signIn("13800000003");
        // A 3 * 1024 = 3072 byte file in the cache shows as "3.00K", and the clear button must
        // then remove it.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024]);
        }
        Intent intent = route("native://My");
        assertOpened(intent, MyActivity.class);
        Activity my = open(intent).get();
        View version = my.findViewById(R.id.layout_version);
        View cache = my.findViewById(R.id.layout_clear);
        assertEquals("v1.13.2", text(version, R.id.tv_right));
        // The cache size is computed asynchronously, so the row is polled until it reads "3.00K".
        TestBackend.waitFor(() -> "3.00K".equals(text(cache, R.id.tv_right)));
        cache.findViewById(R.id.img_right).performClick();
        toast("清理完成");
        // After the toast, the row reads "0" and the file is gone from disk.
        assertEquals("0", text(cache, R.id.tv_right));
        assertFalse(cached.exists());

        // the server's latest version (1.14.0) is newer than the app's: its download page opens
        version.performClick();
        // The update check finishes asynchronously, so the test polls for a started activity
        // before checking it as an ACTION_VIEW intent to the download URL.
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent update = next();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(server.baseUrl() + "/h5/download?version=1.14.0", update.getDataString());

        assertOpened(tap(my, R.id.layout_setting), SettingActivity.class);
        assertOpened(tap(my, R.id.layout_suggestion), FeedbackActivity.class);
        // Quitting opens the login page, ends the session some time after the click (hence the
        // poll), and finishes the My page.
        assertOpened(tap(my, R.id.tv_quit_user), LoginActivity.class);
        TestBackend.waitFor(() -> !ModelFactory.getProfileDataSource().isUserLogin());
        assertTrue(my.isFinishing());
    }
}
