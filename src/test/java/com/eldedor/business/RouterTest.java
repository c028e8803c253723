/*
 * Drives Router's static jump methods under Robolectric and reads back the intents that the shadow
 * application records. Each test starts from a reseeded TestBackend, and tests that open
 * login-only pages sign in first. The cases cover native page names with query extras, numeric app
 * and eldedor codes, web and Weex links, the settings and tel schemes, link lists passed to
 * jumpUrisTo, and the two-argument jumpTo that falls back to a web link. The refusal for an
 * unknown code is checked twice: as an exception message from Router and as a toast from a page.
 */
package com.eldedor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.eldedor.business.page.accountmanage.AccountManageActivity;
import com.eldedor.business.page.base.BaseFragment;
import com.eldedor.business.page.login.LoginActivity;
import com.eldedor.business.page.notificationcenter.NotificationCenterActivity;
import com.eldedor.business.page.setting.SettingActivity;
import com.eldedor.business.page.shopedit.ShopEditActivity;
import com.eldedor.business.page.web.WebActivity;
import com.eldedor.business.router.Router;
import com.eldedor.business.weex.MainActivity;
import com.eldedor.business.weex.WXActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J3 page routing: Router.jumpTo / jumpUrisTo / jumpTo with a fallback, by scheme (Appendix A table). */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    /**
     * The exact text Router puts in the exception for an unknown code, and that a fragment's
     * jumpTo shows as a toast. Any change to the app's wording must be copied here.
     */
    private static final String UNSUPPORTED = "呜呜，当前版本不支持。\n请尽快升级至最新版本。";
    private Application app;

    @Before
    public void setUp() {
        // Reseeds the test server and reinitialises ModelFactory, so each test starts from the
        // same backend state. A test is signed out unless it signs in itself, which the
        // login-redirect test relies on.
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Consumes the most recently started intent and checks its component class. If nothing was
     * started the shadow returns null, which fails with a NullPointerException rather than an
     * assertion message.
     */
    private Intent next(Class<? extends Activity> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void nativeLinkOpensItsPageWithTheQueryAsExtras() {
        TestBackend.signIn("13800000003");
        // The query string becomes string extras: shop_id=2001 and from=push arrive, but note= is
        // dropped because its value is empty. The context is the Application, not an Activity, so
        // the intent must carry FLAG_ACTIVITY_NEW_TASK.
        Router.jumpTo(app, "native://ShopEdit?shop_id=2001&note=&from=push");
        Intent shopEdit = next(ShopEditActivity.class);
        assertEquals("2001", shopEdit.getStringExtra("shop_id"));
        assertEquals("push", shopEdit.getStringExtra("from"));
        assertFalse("empty values are left out", shopEdit.hasExtra("note"));
        assertTrue("started from the application", (shopEdit.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void mustLoginPagesRedirectToLoginWithOnlyTheLoginSource() {
        // With no sign-in, Setting counts as a login-only page, so LoginActivity starts instead.
        // Only login_source=notice is forwarded, and x=1 is discarded.
        Router.jumpTo(app, "native://Setting?login_source=notice&x=1");
        Intent login = next(LoginActivity.class);
        assertEquals("notice", login.getStringExtra("login_source"));
        assertFalse(login.hasExtra("x"));
        // Pages open to everyone (Login, NotificationCenter, OrderDetail, CreateOrder) do not redirect.
        Router.jumpTo(app, "native://NotificationCenter");
        next(NotificationCenterActivity.class);
    }

    @Test
    public void appAndEldedorCodesOpenTheirNativePagesAndUnknownCodesSayUnsupported() {
        TestBackend.signIn("13800000003");
        Router.jumpTo(app, "app://12002");
        next(AccountManageActivity.class);
        Router.jumpTo(app, "eldedor://12001?hide_back=1");
        assertEquals("1", next(com.eldedor.business.page.shopmanage.ShopManageActivity.class).getStringExtra("hide_back"));
        try {
            // A code with no page mapping throws a RuntimeException carrying the unsupported text,
            // and no activity is started, as the null check below confirms.
            Router.jumpTo(app, "app://99999");
            fail("an unknown code is refused");
        } catch (RuntimeException e) {
            assertEquals(UNSUPPORTED, e.getMessage());
        }
        assertNull(shadowOf(app).getNextStartedActivity());

        // A page's jumpTo shows the refusal as a toast.
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The page's BaseFragment sits in R.id.content_frame. Its jumpTo meets the same refusal
        // but shows it as a toast instead of throwing.
        BaseFragment<?> fragment = (BaseFragment<?>) ((SettingActivity) setting).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        fragment.jumpTo("eldedor://424242");
        assertEquals(UNSUPPORTED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webLinksOpenTheWebPageOrWeexAndSystemSchemesOpenSettingsAndDialer() {
        TestBackend.signIn("13800000003");
        Activity from = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // An https page link opens WebActivity with the whole link, query included, under
        // LINK_URL.
        String page = "https://h5.example.com/notice?id=602&from=app";
        Router.jumpTo(from, page);
        assertEquals(page, next(WebActivity.class).getStringExtra(WebActivity.LINK_URL));

        // This http link to a .js bundle opens WXActivity, with the link as the intent data,
        // rather than WebActivity.
        Router.jumpTo(from, "http://h5.example.com/weex/list.js?shop=1");
        assertEquals(Uri.parse("http://h5.example.com/weex/list.js?shop=1"), next(WXActivity.class).getData());

        Router.jumpTo(from, "settings://Notification");
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());

        Router.jumpTo(from, "tel://4008001234");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4008001234"), dial.getData());
    }

    @Test
    public void jumpUrisStacksThePagesAndFallbackOpensTheWebPageForUnknownCodes() {
        TestBackend.signIn("13800000003");
        Activity from = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Clears the starts recorded so far, so the next() calls below see only the router's
        // starts.
        shadowOf(app).clearNextStartedActivities();
        Router.jumpUrisTo(from, "native://Main", "weird://skip", "app://12004", "https://h5.example.com/a?b=c");
        // Read from the top of the stack down: the last link is in front, the unknown scheme is skipped.
        assertEquals("https://h5.example.com/a?b=c", next(WebActivity.class).getStringExtra(WebActivity.LINK_URL));
        next(NotificationCenterActivity.class);
        next(MainActivity.class);
        assertNull(shadowOf(app).getNextStartedActivity());
        try {
            // A list with a single link is refused with an IllegalArgumentException whose message
            // is compared exactly.
            Router.jumpUrisTo(from, "native://Main");
            fail("at least one more page is needed");
        } catch (IllegalArgumentException e) {
            assertEquals("jumpUris不能为空", e.getMessage());
        }

        // With the known code 12004 the fallback link is ignored and the mapped page opens. With
        // the unknown code 77777 the fallback opens in WebActivity instead of throwing.
        Router.jumpTo(app, "app://12004", "https://h5.example.com/fallback");
        next(NotificationCenterActivity.class);
        Router.jumpTo(app, "app://77777", "https://h5.example.com/fallback?x=1");
        assertEquals("https://h5.example.com/fallback?x=1", next(WebActivity.class).getStringExtra(WebActivity.LINK_URL));
    }

    @Test
    public void linksWithoutASchemeOrSettingsHostAreSkippedNotThrown() {
        TestBackend.signIn("13800000003");
        Activity from = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        // A string with no scheme starts nothing and does not throw, unlike an unknown numeric
        // code.
        Router.jumpTo(from, "NotificationCenter");
        assertNull(shadowOf(app).getNextStartedActivity());
        // A settings link without the // still opens the app-details settings screen when jumped
        // to on its own.
        Router.jumpTo(from, "settings:Notification");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Inside a list, both the scheme-less entry and settings:Notification are skipped. Only
        // Main and NotificationCenter start, with NotificationCenter read first.
        Router.jumpUrisTo(from, "native://Main", "NotificationCenter", "settings:Notification", "app://12004");
        next(NotificationCenterActivity.class);
        next(MainActivity.class);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
