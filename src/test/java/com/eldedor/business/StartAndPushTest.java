/*
 * Checks application start-up and the path from a tapped push under Robolectric. setUp reseeds the
 * backend and grants the phone-state, storage and task permissions before any activity is built.
 * The first test inspects what the application registered with the Weex engine and the push agent.
 * It then empties ShopLogic's region storage and waits for the splash to fill it again. The second
 * test follows a push message from the click handler to SplashActivity, from there to MainActivity
 * with a jump_url extra, and through the router to OrderDetailActivity.
 */
package com.eldedor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.eldedor.business.model.shop.ShopLogic;
import com.eldedor.business.model.shop.storage.RegionListStorage;
import com.eldedor.business.page.orderdetail.OrderDetailActivity;
import com.eldedor.business.page.splash.SplashActivity;
import com.eldedor.business.weex.MainActivity;
import com.eldedor.business.weex.adapter.InterceptWXHttpAdapter;
import com.eldedor.business.weex.module.CacheModule;
import com.eldedor.business.weex.module.LocalWXNavigatorModule;
import com.eldedor.business.weex.module.RouterModule;
import com.eldedor.business.weex.module.SystemModule;
import com.eldedor.business.weex.module.UserModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKManager;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** J1 start-up (SDKs, Weex modules, preload after the permissions) and J2 opening the app from a push. */
@RunWith(RobolectricTestRunner.class)
public class StartAndPushTest {
    private Application app;

    @Before
    public void setUp() {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity exists, because the splash's region preload depends on these
        // permissions being held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.GET_TASKS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void startUpSetsUpWeexAndPushThenSplashPreloadsTheRegions() throws Exception {
        // BusinessApp.onCreate has run through: the Weex engine has the app's http adapter and modules, push its handler.
        assertTrue(WXSDKManager.getInstance().getIWXHttpAdapter() instanceof InterceptWXHttpAdapter);
        // Each module name that Weex pages call must be registered with exactly this class. A
        // different class under the same name fails assertSame.
        assertSame(RouterModule.class, WXSDKEngine.getModuleClass("router"));
        assertSame(SystemModule.class, WXSDKEngine.getModuleClass("system"));
        assertSame(UserModule.class, WXSDKEngine.getModuleClass("user"));
        assertSame(CacheModule.class, WXSDKEngine.getModuleClass("cache"));
        assertSame(LocalWXNavigatorModule.class, WXSDKEngine.getModuleClass("navigator"));
        // Only the handler's type is checked here; its launch behaviour is covered by the push
        // test below.
        assertTrue(PushAgent.getInstance(app).getNotificationClickHandler() instanceof UmengNotificationClickHandler);

        // With the permissions granted, the splash preloads the region tree into ShopLogic's storage.
        Field storage = ShopLogic.class.getDeclaredField("mRegionStorage");
        // mRegionStorage is private, so it is reached by reflection. Setting it to null proves
        // that this splash, and not an earlier test, loads the regions.
        storage.setAccessible(true);
        storage.set(ShopLogic.getInstance(), null);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The preload is asynchronous. waitFor keeps idling the main looper until the field is
        // non-null, and fails after ten seconds.
        TestBackend.waitFor(() -> storage.get(ShopLogic.getInstance()) != null);
        RegionListStorage regions = (RegionListStorage) storage.get(ShopLogic.getInstance());
        assertFalse(regions.getProvinceList().isEmpty());
        // The city and district lists are expected to have one entry per province, so all three
        // sizes match.
        assertEquals(regions.getProvinceList().size(), regions.getCityList().size());
        assertEquals(regions.getProvinceList().size(), regions.getDistrictList().size());
        // Runs the splash through to destroy so it does not outlive the test.
        splash.pause().stop().destroy();
    }

    @Test
    public void pushClickOpensSplashWhichOpensMainWithTheLink() throws Exception {
        TestBackend.signIn("13800000003");
        // The extra map carries the link under url and a separate order_id. Both must reach the
        // splash as string extras.
        UMessage msg = new UMessage(new JSONObject("{\"msg_id\":\"m1\",\"display_type\":\"notification\","
                + "\"body\":{\"title\":\"定单已付款\",\"text\":\"T202405180001\",\"after_open\":\"go_app\"},"
                + "\"extra\":{\"url\":\"native://OrderDetail?type=1\",\"order_id\":\"4001\"}}"));
        UmengNotificationClickHandler handler = (UmengNotificationClickHandler) PushAgent.getInstance(app).getNotificationClickHandler();
        // Calls launchApp directly, as a tap on the notification would.
        handler.launchApp(app, msg);

        Intent splashIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        // The splash is launched from the Application context, so its intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((splashIntent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("native://OrderDetail?type=1", splashIntent.getStringExtra("url"));
        assertEquals("4001", splashIntent.getStringExtra("order_id"));

        // Splash hands the link, the other extras appended, to a cold-started Main under jump_url.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup();
        // Built with the push intent, the splash finishes itself at once after starting Main.
        assertTrue(splash.get().isFinishing());
        Intent mainIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertEquals("native://OrderDetail?type=1&order_id=4001", mainIntent.getStringExtra("jump_url"));

        // Main opens the link through the router and drops it, so a re-created Main does not open it again.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        MainActivity main = controller.get();
        // Main's setup routes jump_url straight away. OrderDetailActivity is therefore the latest
        // start, carrying type=1 from the link and order_id=4001 from the appended extra.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4001", detail.getStringExtra("order_id"));
        assertEquals("1", detail.getStringExtra("type"));
        // The extra is removed from Main's own intent, so re-creating Main from that intent does
        // not open the detail page a second time.
        assertNull(main.getIntent().getStringExtra("jump_url"));
        // Both controllers are destroyed so that no live activities are left for the next test.
        controller.pause().stop().destroy();
        splash.pause().stop().destroy();
    }
}
