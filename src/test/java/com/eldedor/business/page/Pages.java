package com.eldedor.business.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldedor.business.R;
import com.eldedor.business.TestBackend;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.profile.ProfileDataSource;
import com.eldedor.business.model.profile.bean.UserBean;
import com.eldedor.business.router.Router;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Test support for the pages: routes as the app does, starts the activity a route asked for, reads what it showed. */
final class Pages {
    private Pages() {
    }

    /** What Router.jumpTo(application, uri) started. */
    static Intent route(String uri) {
        Router.jumpTo(RuntimeEnvironment.getApplication(), uri);
        return next();
    }

    /** The next activity started by any page (fails when none was). */
    static Intent next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a page was opened", intent);
        return intent;
    }

    static void assertOpened(Intent intent, Class<?> activity) {
        assertEquals(activity.getName(), intent.getComponent().getClassName());
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Creates, starts and resumes the activity the intent names, and lets its main-thread work run. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            OPENED.add(controller);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Destroys the activities opened, so no presenter stays on the event bus for the next test. Call from @After. */
    static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** Waits for this toast text, then forgets the toasts shown so far. */
    static void toast(String text) {
        try {
            TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The title shown in the page's toolbar. */
    static String title(Activity activity) {
        return text(activity, R.id.toolbar_tv_title);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The list's row at this adapter position, once it is shown. */
    static View row(RecyclerView list, int position) {
        TestBackend.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 4000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view under root that is of this type and, when text is given, shows this text; null when none is. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button with this text in the dialog shown last. */
    static void tapInDialog(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, text).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Signs in and selects the shop, as the shop-select page does. */
    static UserBean signInWithShop(String mobile, int shopId) {
        TestBackend.signIn(mobile);
        ProfileDataSource profile = ModelFactory.getProfileDataSource();
        UserBean user = profile.getLoginUserBean();
        user.setShopId(shopId);
        profile.saveUserBean(user);
        return user;
    }
}
