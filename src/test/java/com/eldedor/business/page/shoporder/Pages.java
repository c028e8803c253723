package com.eldedor.business.page.shoporder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldedor.business.TestBackend;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.order.entity.OrderModel;
import com.eldedor.business.router.Router;
import com.eldedor.server.BackendServer;
import com.eldedor.business.widget.view.adapter.PicSelectAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test support for the shop and order pages: a route opened as the app's links open it, taps as a user makes
 * them, the option pickers, toasts, and camera results carrying a small PNG made here.
 */
final class Pages {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    private static int files;
    static BackendServer server;

    private Pages() {
    }

    /** Starts (reseeds) the backend; the device has its storage card in. */
    static BackendServer startBackend() {
        server = TestBackend.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return server;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Routes the url from the application, then creates and shows the activity the router started. */
    static <T extends Activity> ActivityController<T> open(String url) {
        Router.jumpTo(app(), url);
        return start(next());
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> start(Intent intent) {
        try {
            Class<T> page = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity started by any page; fails when none was. */
    static Intent next() {
        idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("a page was started", intent);
        return intent;
    }

    /** The next started activity is the page; returns its intent. */
    static Intent next(Class<? extends Activity> page) {
        Intent intent = next();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's tap: fails on a hidden or disabled view. */
    static void tap(View view) {
        shadowOf(view).checkedPerformClick();
        idle();
    }

    static void tap(Activity page, int id) {
        tap(page.findViewById(id));
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static void type(Activity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    static boolean shown(Activity page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits for the toast, then forgets it so the same words can be expected again. */
    static void expectToast(String text) {
        TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The first view under root that shows the text. */
    static View withText(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()), found);
        assertEquals("a view shows " + text, false, found.isEmpty());
        return found.get(0);
    }

    /** The first view of the type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        List<View> found = new ArrayList<>();
        collect(root, type::isInstance, found);
        assertEquals("a " + type.getSimpleName() + " is shown", false, found.isEmpty());
        return type.cast(found.get(0));
    }

    /** Whether the latest dialog shows the text. */
    static boolean dialogShows(String text) {
        List<View> found = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(),
                    v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()), found);
        }
        return !found.isEmpty();
    }

    static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }

    /** In the open option picker chooses the positions (one per list) and confirms. */
    static void pick(int... positions) {
        View root = dialogView();
        List<View> lists = new ArrayList<>();
        collect(root, v -> v instanceof ListView, lists);
        for (int i = 0; i < positions.length; i++) {
            ((ListView) lists.get(i)).performItemClick(null, positions[i], positions[i]);
        }
        tap(withText(root, "确定"));
    }

    /** The row view at the adapter position, once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        TestBackend.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The photos a grid shows (its adapter answers null for the add cell). */
    static List<String> photos(RecyclerView grid) {
        PicSelectAdapter adapter = (PicSelectAdapter) grid.getAdapter();
        List<String> photos = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount() && adapter.getItem(i) != null; i++) {
            photos.add(adapter.getItem(i));
        }
        return photos;
    }

    /** Taps the photo grid's add cell, then the popup's item (拍照 or 从相册选择). */
    static void addPhoto(RecyclerView grid, String how) {
        tap(row(grid, grid.getAdapter().getItemCount() - 1));
        tap(withText(shadowOf(app()).getLatestPopupWindow().getContentView(), how));
    }

    /** A small PNG file, as a camera or the album would give. */
    static File png() {
        File file = new File(app().getCacheDir(), "photo-" + (++files) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** Answers the page's last started activity (camera or album) with the result. */
    static void answer(Activity page, Intent result) {
        Intent request = next();
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, result);
        idle();
    }

    static Intent cameraResult(File photo) {
        return new Intent().setData(Uri.fromFile(photo));
    }

    /** An order of 森语家居 using coupon 501, saved through the model as the form saves it; its id. */
    static int orderWithCoupon() {
        Map<String, Object> order = new HashMap<>();
        order.put("custom_phone", "13955556666");
        order.put("brand_name", "森语家居");
        order.put("commodity", "实木沙发");
        order.put("deposit", "2000");
        order.put("payment_amount", "20000");
        order.put("refund_expired_day", 7);
        order.put("gift", "");
        order.put("shopping_guide_name", "王店员");
        order.put("certificate_pic", server.baseUrl() + "/oss/seed/receipt-4001.png");
        order.put("payment_type", 4);
        order.put("coupon_id", 501);
        order.put("is_join_cashback", 1);
        return TestBackend.await(ModelFactory.getOrderDataSource().saveOrder(order, null));
    }

    static OrderModel orderOnServer(int orderId) {
        return TestBackend.await(ModelFactory.getOrderDataSource().getOrderDetail(0, orderId, 0)).getOrder();
    }

    interface Test {
        boolean of(View view);
    }

    private static void collect(View view, Test test, List<View> found) {
        if (test.of(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), test, found);
            }
        }
    }
}
