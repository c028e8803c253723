/*
 * Covers the login session through ProfileDataSource: SMS-code login, the stored user surviving a
 * re-initialized ModelFactory, logout, and expiry once the server no longer knows the session.
 * Login runs checkMobile, sendCapt and loginWithCode in that order, with the code read back from
 * the test server. Expiry reaches callers two ways: awaited calls throw ExpiredException, the same
 * instance is posted on the default EventBus, and callback services call onAuthFailed. The default
 * bus outlives a test, so the listener is unregistered in finally.
 */
package com.eldedor.business.model;

import static com.eldedor.business.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.eldedor.business.TestBackend;
import com.eldedor.business.model.base.BaseLogic;
import com.eldedor.business.model.base.exceptions.ExpiredException;
import com.eldedor.business.model.home.HomeInterface;
import com.eldedor.business.model.home.bean.MainInfoBean;
import com.eldedor.business.model.profile.ProfileDataSource;
import com.eldedor.business.model.profile.bean.EnterStatusBean;
import com.eldedor.business.model.profile.bean.UserBean;
import com.eldedor.server.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Login with an SMS code, the session kept across starts, logout and session expiry.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileModelTest {
    private BackendServer server;
    private ProfileDataSource profile;

    @Before
    public void setUp() {
        server = TestBackend.start();
        profile = ModelFactory.getProfileDataSource();
    }

    @Test
    public void logInWithSmsCode() {
        String mobile = "13800000003";
        await(profile.checkMobile(mobile));
        await(profile.sendCapt(mobile));
        // captchaFor returns the code the server issued to this number by the preceding sendCapt.
        EnterStatusBean status = await(profile.loginWithCode(mobile, server.captchaFor(mobile)));

        // Login returns the enter status and also stores the user: merchant id, a non-empty skey,
        // the phone, status 5, and an index URL under the server's base URL.
        assertEquals(5, status.getEnterStatusCode());
        UserBean user = profile.getLoginUserBean();
        assertEquals(1003, user.getMerchantId());
        assertFalse(user.getSkey().isEmpty());
        assertEquals(mobile, user.getPhoneNum());
        assertEquals(5, user.getStatus());
        assertEquals(server.baseUrl() + "/weex/index.js", user.getIndexUrl());

        // An unregistered number fails at checkMobile, before any code is sent.
        assertEquals("手机号未注册", assertThrows(RuntimeException.class,
                () -> await(profile.checkMobile("13900000000"))).getMessage());
        // a wrong code leaves nobody logged in
        profile.logout();
        await(profile.sendCapt(mobile));
        // Picks a code that differs from the issued one: "111111" if the issued code is "000000",
        // else "000000".
        String wrong = server.captchaFor(mobile).equals("000000") ? "111111" : "000000";
        assertEquals("验证码错误", assertThrows(RuntimeException.class,
                () -> await(profile.loginWithCode(mobile, wrong))).getMessage());
        assertFalse(profile.isUserLogin());
    }

    @Test
    public void sessionRestoredOnNewStart() {
        TestBackend.signIn("13800000004");
        String skey = profile.getLoginUserBean().getSkey();

        // Re-initializing ModelFactory rebuilds model state as on a new start, and a fresh
        // BaseLogic reads back the stored user with the same skey, merchant id and status.
        ModelFactory.initialize(RuntimeEnvironment.getApplication(), false);
        UserBean restored = new BaseLogic().getLoginUser();
        assertEquals(skey, restored.getSkey());
        assertEquals(1004, restored.getMerchantId());
        assertEquals(6, restored.getStatus());
        assertTrue(profile.isUserLogin());
        // the restored passport still names a live session on the server
        assertEquals(6, await(profile.getEnterStatus()).getEnterStatusCode());
    }

    public static class ExpiryListener {
        final AtomicReference<ExpiredException> expired = new AtomicReference<>();

        @Subscribe
        public void onExpired(ExpiredException e) {
            expired.set(e);
        }
    }

    @Test
    public void logoutAndExpiry() {
        ExpiryListener listener = new ExpiryListener();
        EventBus.getDefault().register(listener);
        try {
            TestBackend.signIn("13800000003");
            TestBackend.start(); // the server forgets its sessions, the stored passport stays
            assertTrue(profile.isUserLogin());

            // The awaited call throws ExpiredException with code 8001, and that same object is the
            // one delivered to the listener.
            ExpiredException e = assertThrows(ExpiredException.class, () -> await(profile.getEnterStatus()));
            assertEquals(8001, e.getErrorCode());
            assertSame(e, listener.expired.get());

            // the Call-based logics report the same answer as onAuthFailed
            AtomicReference<String> home = new AtomicReference<>();
            ModelFactory.getHomeService().getMainInfo(new HomeInterface.GetMainInfoCallBack() {
                public void onSuccess(MainInfoBean info) { home.set("success"); }
                public void onFailed(int code, String msg) { home.set(code + msg); }
                public void onAuthFailed() { home.set("auth"); }
            });
            // getMainInfo answers through a callback, so the test polls until one of its branches
            // has set a value.
            TestBackend.waitFor(() -> home.get() != null);
            assertEquals("auth", home.get());

            // logout clears the local user, so isUserLogin is false and getLoginUserBean is null.
            profile.logout();
            assertFalse(profile.isUserLogin());
            assertNull(profile.getLoginUserBean());

            // the server side of logout (the device-token unbind) ends the session
            TestBackend.signIn("13800000003");
            await(ModelFactory.getNotificationDataSource().unbindingDeviceToken());
            assertThrows(ExpiredException.class, () -> await(profile.getEnterStatus()));
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
