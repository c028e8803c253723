package com.eldedor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldedor.business.page.login.LoginActivity;
import com.eldedor.business.page.shopselect.ShopSelectActivity;
import com.eldedor.business.page.splash.SplashActivity;
import com.eldedor.business.weex.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The start runner: the replacement backend in-process, BusinessApp, then SplashActivity from the launcher intent with
 * the permissions it asks for granted; its timers run and each Activity it starts is followed, a PNG of each screen
 * going to target/screens/n-Activity.png. With no stored session it reaches Login; with -Dstart.mobile=... that
 * mobile signs in first, as the login page does, and it reaches Main (a merchant picks its first shop on the way).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void launcherOpensSplashThenLoginOrMain() throws Exception {
        TestBackend.start();
        String mobile = System.getProperty("start.mobile", "");
        if (!mobile.isEmpty()) {
            TestBackend.signIn(mobile);
        }
        Class<?> target = mobile.isEmpty() ? LoginActivity.class : MainActivity.class;

        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BusinessApp);
        assertEquals(app, BusinessApp.getInstance());
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher activity", next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.GET_TASKS, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        File dir = new File("target/screens");
        File[] earlier = dir.listFiles();
        for (File file : earlier != null ? earlier : new File[0]) {
            file.delete();
        }
        dir.mkdirs();
        for (int n = 1; ; n++) {
            Class<? extends Activity> page = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(page, next).setup().get();
            long settled = System.currentTimeMillis() + 1000; // lets the page's first requests answer
            TestBackend.waitFor(() -> System.currentTimeMillis() > settled);
            screenshot(activity, new File(dir, n + "-" + page.getSimpleName() + ".png"));
            if (page == target) {
                return;
            }
            if (activity instanceof ShopSelectActivity) { // a merchant with no shop chosen yet: pick the first
                RecyclerView shops = activity.findViewById(R.id.recycler_view_shop);
                TestBackend.waitFor(() -> shops.getChildCount() > 0);
                shops.getChildAt(0).performClick();
            }
            // Timers (the splash's runs on Rx's computation thread) come back through the main looper.
            Intent[] started = new Intent[1];
            TestBackend.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
            next = started[0];
        }
    }

    private static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
