/*
 * Checks where the splash page and the SMS login page send a user, against the test backend. An
 * RxJava TestScheduler is returned for every computation scheduler, so the splash timer runs
 * forward only when the test advances it. Four permissions are granted to the application up
 * front. The splash() and logIn() helpers each return the intent of the page started next, which
 * the tests match against the expected activity class.
 */
package com.eldedor.business.page;

import static com.eldedor.business.page.Pages.assertOpened;
import static com.eldedor.business.page.Pages.next;
import static com.eldedor.business.page.Pages.open;
import static com.eldedor.business.page.Pages.route;
import static com.eldedor.business.page.Pages.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.eldedor.business.R;
import com.eldedor.business.TestBackend;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.profile.bean.UserBean;
import com.eldedor.business.page.baseinfoedit.BaseInformationEditActivity;
import com.eldedor.business.page.login.LoginActivity;
import com.eldedor.business.page.reviewmaterial.ReviewingMaterialActivity;
import com.eldedor.business.page.shopmanage.ShopManageActivity;
import com.eldedor.business.page.shopselect.ShopSelectActivity;
import com.eldedor.business.page.splash.SplashActivity;
import com.eldedor.business.weex.MainActivity;
import com.eldedor.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The splash page's routing by the stored user, and signing in with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest {
    /**
     * Kept so a test can read the SMS code the server issued for a mobile.
     */
    private BackendServer server;
    /** Stands for the clock of the splash page's two-second timer. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        server = TestBackend.start();
        // Set before any page starts, so any timer a page builds on the computation scheduler uses
        // this clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.GET_TASKS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        Pages.closeAll();
        // Puts the default scheduler back so later tests in the same process do not run on this
        // clock.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    /** Starts the splash page, lets its timer run out, and destroys it once it finishes, as the system does. */
    private Intent splash() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Idles the main looper first, so work posted during setup has run before the clock moves.
        shadowOf(Looper.getMainLooper()).idle();
        // Two seconds on the test clock end the splash timer without a real wait.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        TestBackend.waitFor(() -> splash.get().isFinishing());
        // The finished splash page is destroyed here, so it does not linger when the test starts
        // the next splash page.
        splash.pause().stop().destroy();
        return next();
    }

    @Test
    public void splashRoutesByTheStoredUsersStatus() {
        // Each mobile stands for a stored user with a different status, and the splash page picks
        // its target from that status.
        TestBackend.signIn("13800000001");
        assertOpened(splash(), BaseInformationEditActivity.class);
        TestBackend.signIn("13800000002");
        assertOpened(splash(), ReviewingMaterialActivity.class);
        TestBackend.signIn("13800000004");
        Intent shopManage = splash();
        assertOpened(shopManage, ShopManageActivity.class);
        // The shop manage page is opened with hide_back set to the string 1.
        assertEquals("1", shopManage.getStringExtra("hide_back"));
        TestBackend.signIn("13800000003");
        assertOpened(splash(), ShopSelectActivity.class);
        UserBean user = Pages.signInWithShop("13800000003", 2001);
        assertOpened(splash(), MainActivity.class);

        // a status the page does not know: it asks the server again, then routes by the answer (5)
        user.setStatus(7);
        // The changed status is saved locally, so the next splash page reads 7.
        ModelFactory.getProfileDataSource().saveUserBean(user);
        assertOpened(splash(), MainActivity.class);
        assertEquals(5, ModelFactory.getProfileDataSource().getLoginUserBean().getStatus());
    }

    /**
     * Signs in through the login page: fill in the mobile, request a code, type the code the
     * server issued, submit. Asserts that the login page finishes and returns the intent it
     * started.
     */
    private Intent logIn(String mobile) {
        Activity login = open(route("native://Login")).get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        Pages.click(login, R.id.tv_get_verify_code);
        toast("验证码发送成功");
        ((EditText) login.findViewById(R.id.et_verCode)).setText(server.captchaFor(mobile));
        Pages.click(login, R.id.tv_login);
        toast("登录成功");
        assertTrue(login.isFinishing());
        return next();
    }

    @Test
    public void logInWithAnSmsCode() {
        Intent intent = route("native://Login");
        assertOpened(intent, LoginActivity.class);
        Activity login = open(intent).get();
        EditText phone = login.findViewById(R.id.et_phone);
        EditText code = login.findViewById(R.id.et_verCode);
        TextView send = login.findViewById(R.id.tv_get_verify_code);
        TextView submit = login.findViewById(R.id.tv_login);
        // With an empty mobile field, the send button starts disabled.
        assertFalse(send.isEnabled());

        phone.setText("13900000000");
        assertTrue(send.isEnabled());
        Pages.click(login, R.id.tv_get_verify_code);
        toast("手机号未注册");

        phone.setText("13800000003");
        Pages.click(login, R.id.tv_get_verify_code);
        toast("验证码发送成功");
        // The countdown text is matched loosely, because 58 or 59 seconds may be left by the time
        // it is read.
        assertTrue(send.getText().toString().matches("剩余5[89]秒"));
        assertFalse(send.isEnabled());
        // After 30 more seconds the countdown is in the twenties or thirties and still disabled.
        // 31 more (61 in all) end it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(send.getText().toString().matches("剩余[23][0-9]秒"));
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue("a new code can be asked for after the countdown", send.isEnabled());

        String captcha = server.captchaFor("13800000003");
        // Picks a code that is sure to differ from the real one: if the real code starts with 0 it
        // types 111111, otherwise 000000, so the first digit never matches.
        code.setText(captcha.startsWith("0") ? "111111" : "000000");
        assertTrue(submit.isEnabled());
        Pages.click(login, R.id.tv_login);
        toast("验证码错误");
        // A wrong code leaves the user signed out.
        assertFalse(ModelFactory.getProfileDataSource().isUserLogin());

        code.setText(captcha);
        Pages.click(login, R.id.tv_login);
        toast("登录成功");
        assertTrue(ModelFactory.getProfileDataSource().isUserLogin());
        // an admin with no shop chosen picks one first
        assertOpened(next(), ShopSelectActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInRoutesByTheEnterStatus() {
        assertOpened(logIn("13800000001"), BaseInformationEditActivity.class);
        assertOpened(logIn("13800000002"), ReviewingMaterialActivity.class);
        Intent shopManage = logIn("13800000004");
        assertOpened(shopManage, ShopManageActivity.class);
        assertEquals("1", shopManage.getStringExtra("hide_back"));
        // a staff account goes straight to the main page
        assertOpened(logIn("13800000005"), MainActivity.class);
    }

    @Test
    public void aLoginPageRestoredAfterTheProcessWasGoneSendsTheCode() {
        // Builds the login page, saves its state into a bundle, destroys it, then builds a new
        // page from that bundle. The restored page must still be able to send a code.
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        Bundle state = new Bundle();
        first.pause().saveInstanceState(state).stop().destroy();
        ActivityController<LoginActivity> restored = Robolectric.buildActivity(LoginActivity.class).setup(state);
        Activity login = restored.get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000003");
        Pages.click(login, R.id.tv_get_verify_code);
        toast("验证码发送成功");
        restored.pause().stop().destroy();
    }
}
