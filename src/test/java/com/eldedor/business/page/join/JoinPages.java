package com.eldedor.business.page.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldedor.business.R;
import com.eldedor.business.TestBackend;
import com.eldedor.business.router.Router;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Test support for the join pages: open a route as the app does, follow started pages, tap, read. */
final class JoinPages {
    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private static final List<ActivityController<? extends Activity>> PAGES = new ArrayList<>();

    private JoinPages() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Jumps to the route through the router and starts the page it opens. */
    static Activity open(String uri) {
        Router.jumpTo(app(), uri);
        return start(next());
    }

    /** The next page started (waits for it). */
    static Intent next() {
        Intent[] next = new Intent[1];
        TestBackend.waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    static void assertNext(Class<?> page) {
        assertEquals(page.getName(), next().getComponent().getClassName());
    }

    static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked") Class<? extends Activity> page =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(page, intent).setup();
            PAGES.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper a frame ahead, so pending layouts happen too; finished pages are destroyed. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        for (ActivityController<? extends Activity> page : new ArrayList<>(PAGES)) {
            if (page.get().isFinishing()) {
                close(page);
            }
        }
    }

    private static void close(ActivityController<? extends Activity> page) {
        PAGES.remove(page);
        page.pause().stop().destroy();
    }

    /** Destroys the pages still open (call from @After, as leaving the app would). */
    static void closeAll() {
        for (ActivityController<? extends Activity> page : new ArrayList<>(PAGES)) {
            close(page);
        }
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        assertNotNull(view);
        view.performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The right text of a HorizontalItemLayout row. */
    static String rightText(Activity activity, int rowId) {
        return ((TextView) activity.findViewById(rowId).findViewById(R.id.tv_right)).getText().toString();
    }

    /** Taps the action of the photo popup that is showing (拍照, 从相册选择). */
    static void popup(String action) {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ArrayList<View> found = new ArrayList<>();
        popup.getContentView().findViewsWithText(found, action, View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
    }

    /** Answers the picker or camera the page started last; returns what it was started with. */
    static Intent result(Activity page, Intent data) {
        Intent request = next();
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, data);
        idle();
        return request;
    }

    /** Waits for a toast with this text. */
    static void awaitToast(String text) {
        TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void clearToasts() {
        ShadowToast.reset();
    }

    /** A small PNG file in the app's files folder. */
    static File png(String name) {
        File file = new File(app().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }
}
