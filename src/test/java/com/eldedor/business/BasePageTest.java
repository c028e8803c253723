/*
 * Robolectric tests of the base page behaviour: runtime permissions on the splash, back presses on
 * Main, logout, session expiry, and the application's list of open activities. Each test starts
 * the in-process backend through TestBackend. Pages opened with open() are collected so that
 * closePages can take them down after the test. Router links are resolved by reading back the
 * intent started on the shadow application, and that intent is then opened as an activity. Model
 * calls are awaited with TestBackend.waitFor, and MainActivity's timer and EventBus's subscriber
 * maps are reached through reflection.
 */
package com.eldedor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.base.exceptions.ExpiredException;
import com.eldedor.business.model.profile.bean.UserBean;
import com.eldedor.business.model.shop.ShopInterface;
import com.eldedor.business.model.shop.ShopLogic;
import com.eldedor.business.model.shop.bean.ShopBean;
import com.eldedor.business.page.base.BaseFragment;
import com.eldedor.business.page.login.LoginActivity;
import com.eldedor.business.page.setting.SettingActivity;
import com.eldedor.business.page.splash.SplashActivity;
import com.eldedor.business.page.splash.SplashFragment;
import com.eldedor.business.router.Router;
import com.eldedor.business.weex.MainActivity;
import com.eldedor.server.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** page/base jobs: J4 runtime permissions, J5 back on Main, J7 logout, J8 session expiry; BusinessApp's page list. */
@RunWith(RobolectricTestRunner.class)
public class BasePageTest {
    /**
     * Controllers for every page a test opened, whether through open() or added directly.
     * closePages ends each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        // The server is kept in a field so a test can reset its sessions.
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void closePages() {
        for (ActivityController<?> page : opened) {
            // Each page is taken through pause, stop and destroy, in the order a finishing
            // activity goes through them.
            page.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume. The intent may be null, as the splash tests pass
        // it.
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        opened.add(page);
        return page.get();
    }

    /** The intent the router starts for the link. */
    private Intent routed(String url) {
        // The router is called with the application, and the intent it starts is read back instead
        // of being run.
        Router.jumpTo(app, url);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void splashSendsToTheSettingsWhenAPermissionIsDeniedAndStartsOnceAllAreGranted() {
        SplashActivity denied = open(SplashActivity.class, null);
        ShadowActivity.PermissionsRequest asked = shadowOf(denied).getLastRequestedPermission();
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so denying index 1 leaves
        // exactly one permission denied.
        int[] oneDenied = new int[asked.requestedPermissions.length];
        oneDenied[1] = PackageManager.PERMISSION_DENIED;
        denied.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, oneDenied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("权限不足，请先开启权限后再打开程序。\n点击确定将打开权限设置页",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("确认", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // No SplashFragment is added while a permission is still denied.
        assertNull(denied.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        // Confirming opens this package's app details settings and finishes the splash.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());
        assertTrue(denied.isFinishing());

        SplashActivity splash = open(SplashActivity.class, null);
        asked = shadowOf(splash).getLastRequestedPermission();
        // Four permissions are asked for, and an all-zero result array grants every one of them.
        assertEquals(4, asked.requestedPermissions.length);
        assertNull(splash.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        int[] granted = new int[asked.requestedPermissions.length];
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();
        // Once all permissions are granted and the looper is idle, the SplashFragment fills
        // content_frame.
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SplashFragment);
    }

    @Test
    public void anInterruptedPermissionRequestStartsNothing() {
        SplashActivity splash = open(SplashActivity.class, null);
        // Empty arrays, as an interrupted request reports them, add no fragment.
        splash.onRequestPermissionsResult(1, new String[0], new int[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(splash.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    @Test
    public void theLoadingDialogGoesWithItsActivityWhenTheFragmentIsKept() {
        ActivityController<LoginActivity> page = Robolectric.buildActivity(LoginActivity.class).setup();
        opened.add(page);
        Fragment kept = page.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ((BaseFragment<?>) kept).showLoadingIndicator("登录中...");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // After recreation the same fragment instance is back, but the dialog belonged to the old
        // activity and is no longer showing.
        page.recreate();
        assertSame(kept, page.get().getSupportFragmentManager().findFragmentById(R.id.content_frame));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void openPagesAreFinishedAllOrAllButTheTopOne() {
        Activity first = open(SettingActivity.class, null);
        Activity second = open(SettingActivity.class, null);
        Activity top = open(SettingActivity.class, null);
        // The page opened last counts as the stack top, so only the two earlier pages are
        // finished. The next call finishes the top as well.
        BusinessApp.finishAllActivitiesExceptStackTop();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(top.isFinishing());
        BusinessApp.finishAllActivity();
        assertTrue(top.isFinishing());
    }

    @Test
    public void mainLeavesToTheHomeScreenOnlyOnASecondBackWithinTheTimer() throws Exception {
        TestBackend.signIn("13800000003");
        // Intents started while Main was being set up are cleared, so later checks see only what
        // the back presses start.
        MainActivity main = open(MainActivity.class, routed("native://Main"));
        shadowOf(app).clearNextStartedActivities();
        // The first back press only shows the toast and starts nothing.
        main.onBackPressed();
        assertEquals("再按一次返回键退出应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once the 1.5 s have run out, a back only warns again.
        Field field = MainActivity.class.getDeclaredField("backPressTimer");
        field.setAccessible(true);
        CountDownTimer timer = (CountDownTimer) field.get(main);
        assertEquals(1500, shadowOf(timer).getMillisInFuture());
        // Finishing the timer closes the window, so the next back press counts as a first press
        // again.
        shadowOf(timer).invokeFinish();
        // The toasts are reset, so the next assertion reads a newly shown toast.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("再按一次返回键退出应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A second press inside the window starts the home screen intent and does not finish Main.
        main.onBackPressed();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void logoutUnbindsWithTheSessionThenClearsThePassportAndOpensLogin() {
        TestBackend.signIn("13800000003");
        // The signed-in user is kept, so its passport can be restored once logout has cleared it.
        UserBean user = ModelFactory.getProfileDataSource().getLoginUserBean();
        AtomicBoolean shopsLoaded = new AtomicBoolean();
        // Loading the shop list fills its storage, which is checked as outdated after logout.
        ShopLogic.getInstance().getShopList(new ShopInterface.GetShopListCallBack() {
            @Override public void onSuccess(List<ShopBean> shops) { shopsLoaded.set(true); }
            @Override public void onEmpty() { }
            @Override public void onFinally() { }
            @Override public void onFailed(int code, String msg) { }
            @Override public void onAuthFailed() { }
        });
        TestBackend.waitFor(shopsLoaded::get);

        SettingActivity setting = open(SettingActivity.class, routed("native://Setting"));
        BaseFragment<?> page = (BaseFragment<?>) setting.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Login is started at once, while the logged-in state clears asynchronously, hence the
        // wait on the next line but one.
        page.logOutShowLogIn();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        TestBackend.waitFor(() -> !ModelFactory.getProfileDataSource().isUserLogin());
        assertTrue("the next user's shops are fetched anew", ShopLogic.getInstance().getShopListStorage().isOutdate());

        // The unbinding reached the server with the skey: the old session is over.
        ShopLogic.getInstance().savePassport(user);
        try {
            TestBackend.await(ModelFactory.getProfileDataSource().getEnterStatus());
            fail("the session was ended by the logout request");
        } catch (ExpiredException e) {
            assertEquals(8001, e.getErrorCode());
        }
    }

    @Test
    public void anExpiredSessionSendsMainAndTheSubscribedPresentersToLogin() throws Exception {
        // Pages that other tests left open are still subscribed; they would answer this test's event too.
        for (String name : new String[]{"subscriptionsByEventType", "typesBySubscriber"}) {
            Field field = EventBus.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(EventBus.getDefault())).clear();
        }
        TestBackend.signIn("13800000003");
        // The permissions are granted up front, so the splash opened below does not stop at the
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.GET_TASKS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(MainActivity.class, routed("native://Main"));
        open(SplashActivity.class, null);
        // Intents started during setup are cleared, so the count below sees only the Login intents
        // caused by expiry.
        shadowOf(app).clearNextStartedActivities();

        // With every session forgotten, the next enter-status request fails. error records that
        // failure, and the wait also covers the asynchronous logout.
        server.reset(); // the server forgets every session
        AtomicReference<Throwable> error = new AtomicReference<>();
        ModelFactory.getProfileDataSource().getEnterStatus().subscribe(status -> { }, error::set);
        TestBackend.waitFor(() -> error.get() != null && !ModelFactory.getProfileDataSource().isUserLogin());
        assertTrue(error.get() instanceof ExpiredException);
        int logins = 0;
        // Every started intent is drained, and only those aimed at LoginActivity are counted.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) logins++;
        }
        assertEquals("Main and the splash presenter each open Login", 2, logins);
    }
}
