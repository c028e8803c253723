/*
 * Checks the Weex side of the app under Robolectric. It covers the main page rendering the
 * signed-in user's index bundle, links to .js bundles opening a Weex page, and the JS modules
 * called directly. Pages are opened through the router and built with Robolectric, and each
 * controller is kept in opened so that closePages tears it down after the test. module creates a
 * module from the engine's registry and binds it to a page's Weex instance. answer turns a
 * module's callback into a plain return value.
 */
package com.eldedor.business.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.eldedor.business.R;
import com.eldedor.business.TestBackend;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.page.feastissuelist.IssueSelectEvent;
import com.eldedor.business.page.login.LoginActivity;
import com.eldedor.business.page.notificationcenter.NotificationCenterActivity;
import com.eldedor.business.page.setting.SettingActivity;
import com.eldedor.business.router.Router;
import com.eldedor.business.weex.module.CacheModule;
import com.eldedor.business.weex.module.LocalWXNavigatorModule;
import com.eldedor.business.weex.module.RouterModule;
import com.eldedor.business.weex.module.SystemModule;
import com.eldedor.business.weex.module.UserModule;
import com.eldedor.server.BackendServer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** J9 the Weex home page, J10 Weex pages for .js links, J11 the JS modules as the engine calls them. */
@RunWith(RobolectricTestRunner.class)
public class WeexTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void closePages() {
        for (ActivityController<?> page : opened) {
            page.pause().stop().destroy();
        }
    }

    /** Opens the page the router starts for the link, from the given page (or the application). */
    private <T extends Activity> T open(Activity from, String url, Class<T> type) {
        // A null from falls back to the application as the starting context. The started intent is
        // read from the application's shadow in both cases.
        Router.jumpTo(from != null ? from : app, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        opened.add(page);
        return page.get();
    }

    private static ViewGroup rendered(Activity page) {
        ViewGroup container = page.findViewById(R.id.content_frame);
        // Rendering happens asynchronously; one child in the content frame shows that the Weex
        // view has been attached.
        TestBackend.waitFor(() -> container.getChildCount() == 1);
        return container;
    }

    /** The module the engine registered under the name, working for the page's Weex instance. */
    @SuppressWarnings("unchecked")
    private static <T extends WXModule> T module(String name, AbsWeexActivity page) throws Exception {
        // Each call creates a new instance through the no-argument constructor of the registered
        // class. Setting mWXSDKInstance then ties that instance to the given page.
        WXModule module = WXSDKEngine.getModuleClass(name).getDeclaredConstructor().newInstance();
        module.mWXSDKInstance = page.getMInstance();
        return (T) module;
    }

    private static Object answer(Consumer<JSCallback> call) {
        AtomicReference<Object> data = new AtomicReference<>();
        // The value is read as soon as the call returns, so only a callback invoked during the
        // call is seen; a later callback leaves the result null.
        call.accept(data::set);
        return data.get();
    }

    @Test
    public void mainRendersTheUsersIndexPageAndRendersItAgainOnIssueAndRefreshEvents() {
        TestBackend.signIn("13800000003");
        // The seeded account's index url points at this run's server, so the main page loads its
        // bundle from there.
        assertEquals(server.baseUrl() + "/weex/index.js", ModelFactory.getProfileDataSource().getLoginUserBean().getIndexUrl());
        MainActivity main = open(null, "native://Main", MainActivity.class);
        ViewGroup container = rendered(main);

        View first = container.getChildAt(0);
        WXSDKInstance firstInstance = main.getMInstance();
        // A refresh event must rebuild the page: both the Weex instance and the rendered child are
        // replaced.
        EventBus.getDefault().post(new RefreshWeexEvent());
        TestBackend.waitFor(() -> container.getChildCount() == 1 && container.getChildAt(0) != first);
        assertNotSame(firstInstance, main.getMInstance());

        View second = container.getChildAt(0);
        // An issue selection event also re-renders, which the changed child shows.
        EventBus.getDefault().post(new IssueSelectEvent(2));
        TestBackend.waitFor(() -> container.getChildCount() == 1 && container.getChildAt(0) != second);
    }

    @Test
    public void jsLinksOpenAWeexPageThatRendersTheBundle() {
        TestBackend.signIn("13800000003");
        MainActivity main = open(null, "native://Main", MainActivity.class);
        String bundle = server.baseUrl() + "/weex/index.js?page=list";
        WXActivity page = open(main, bundle, WXActivity.class);
        // The bundle link, including its query, becomes the intent data of the Weex page.
        assertEquals(Uri.parse(bundle), page.getIntent().getData());
        rendered(page);
    }

    @Test
    public void routerAndNavigatorModulesOpenLinksThroughTheRouterAndClosePages() throws Exception {
        TestBackend.signIn("13800000003");
        MainActivity main = open(null, "native://Main", MainActivity.class);
        RouterModule router = module("router", main);
        // The query parameter of the native link arrives on the started page as a string extra.
        router.push("native://NotificationCenter?from=weex");
        Intent notifications = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationCenterActivity.class.getName(), notifications.getComponent().getClassName());
        assertEquals("weex", notifications.getStringExtra("from"));
        router.push(server.baseUrl() + "/weex/index.js");
        assertEquals(WXActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        LocalWXNavigatorModule navigator = module("navigator", main);
        // The navigator takes a JSON string. With a url it opens the page and answers WX_SUCCESS;
        // without one it answers WX_FAILED and starts nothing.
        assertEquals("WX_SUCCESS", answer(cb -> navigator.push("{\"url\":\"native://Setting\",\"animated\":\"true\"}", cb)));
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("WX_FAILED", answer(cb -> navigator.push("{\"animated\":\"true\"}", cb)));
        assertNull(shadowOf(app).getNextStartedActivity());

        WXActivity page = open(main, server.baseUrl() + "/weex/index.js", WXActivity.class);
        LocalWXNavigatorModule pageNavigator = module("navigator", page);
        // pop closes only the page the module is bound to. Main stays open until the router
        // module, which is bound to main, pops it.
        assertEquals("WX_SUCCESS", answer(cb -> pageNavigator.pop("{}", cb)));
        assertTrue(page.isFinishing());
        assertFalse(main.isFinishing());
        router.pop();
        assertTrue(main.isFinishing());
    }

    @Test
    public void systemUserAndCacheModulesAnswerThroughTheirCallbacks() throws Exception {
        TestBackend.signIn("13800000005"); // staff of merchant 1003 at shop 2001
        MainActivity main = open(null, "native://Main", MainActivity.class);

        SystemModule system = module("system", main);
        assertEquals("1.13.2", answer(system::getAppVersion));
        String uuid = (String) answer(system::getUUID);
        assertFalse(uuid.isEmpty());
        // The UUID handed to scripts is the profile's device id.
        assertEquals(ModelFactory.getProfileDataSource().getDeviceId(), uuid);

        UserModule user = module("user", main);
        JSONObject json = new JSONObject((String) answer(user::getUser));
        assertEquals(1003, json.getInt("merchant_id"));
        assertEquals("3001", json.getString("staff_id"));
        assertFalse("index_url is not handed to the page", json.has("index_url"));

        CacheModule cache = module("cache", main);
        assertEquals("2001", answer(cache::getSelectedShopID));
        assertEquals("0", answer(cache::getSelectedIssueID));
        cache.saveSelectedIssueID(2);
        assertEquals("2", answer(cache::getSelectedIssueID));
        // Marking the unread count as updated clears the flag. Marking notification 602 read
        // through the data source sets the flag again.
        cache.unreadCountUpdated();
        assertEquals(false, answer(cache::shouldUpdateUnreadCount));
        TestBackend.await(ModelFactory.getNotificationDataSource().markNotificationRead(602));
        assertEquals(true, answer(cache::shouldUpdateUnreadCount));

        // Logging out clears the login and starts the login page. Afterwards getUser answers null
        // and the selected issue is back to 0.
        assertEquals("success", answer(user::logout));
        assertFalse(ModelFactory.getProfileDataSource().isUserLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(answer(user::getUser));
        assertEquals("0", answer(cache::getSelectedIssueID));
    }
}
