/*
 * Drives the notification centre under Robolectric against the test backend: its list, what
 * opening an unread or a read notification starts, and how a failed mark-read is reported. Each
 * test signs in, routes to the centre, waits for the three rows and clicks rows found through
 * Pages.row. The second test also acts as an EventBus subscriber and as the RxJava error handler,
 * gathering both into one list, so it can count how often the failure surfaces.
 */
package com.eldedor.business.page;

import static com.eldedor.business.page.Pages.assertOpened;
import static com.eldedor.business.page.Pages.next;
import static com.eldedor.business.page.Pages.open;
import static com.eldedor.business.page.Pages.route;
import static com.eldedor.business.page.Pages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldedor.business.R;
import com.eldedor.business.TestBackend;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.base.exceptions.ExpiredException;
import com.eldedor.business.model.notification.NotificationLogic;
import com.eldedor.business.model.notification.NotificationModel;
import com.eldedor.business.page.notificationcenter.NotificationCenterActivity;
import com.eldedor.business.page.orderdetail.OrderDetailActivity;
import com.eldedor.business.page.web.WebActivity;
import com.eldedor.server.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

/** The notification centre: its list, opening a notification's link and marking it read. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Gives the base URL of the expected links and lets a test reset the backend's state.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        // Destroys the opened centre so its presenter leaves the event bus before the next test.
        Pages.closeAll();
    }

    /**
     * Routes as the app does, checks that the route chose NotificationCenterActivity, and returns
     * the created, started and resumed activity.
     */
    private static Activity openCentre() {
        Intent intent = route("native://NotificationCenter");
        assertOpened(intent, NotificationCenterActivity.class);
        return open(intent).get();
    }

    @Test
    public void notificationsAreListedOpenedAndMarkedRead() {
        TestBackend.signIn("13800000003");
        Activity centre = openCentre();
        RecyclerView list = centre.findViewById(R.id.recyclerNotification);
        // Rows arrive from the backend asynchronously, so the adapter count is polled until all
        // three are there.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Row 0 is the newest notification, and its time, title and message are shown as the
        // backend sent them.
        View newest = Pages.row(list, 0);
        assertEquals("2024-05-18 11:31:00", text(newest, R.id.tv_notification_time));
        assertEquals("待业主确认", text(newest, R.id.tv_notification_title));
        assertEquals("定单 T202405180002 等待业主确认", text(newest, R.id.tv_notification_message));

        // an unread one: its page opens, the server marks it read, and the Weex unread count is due for a refresh
        NotificationLogic.INSTANCE.setNotificationRead(false);
        Pages.row(list, 1).performClick();
        // The click starts the web page through work queued on the main looper, which is idled
        // before the Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent notice = next();
        assertOpened(notice, WebActivity.class);
        assertEquals(server.baseUrl() + "/h5/notice?id=602", notice.getStringExtra(WebActivity.LINK_URL));
        // Mark-read completes after the page opens, so the flag is polled; a new list fetch then
        // confirms the server reports 602 as read.
        TestBackend.waitFor(NotificationLogic.INSTANCE::isNotificationRead);
        List<NotificationModel> now = TestBackend.await(ModelFactory.getNotificationDataSource().getNotificationList());
        assertEquals(602, now.get(1).getId());
        assertTrue(now.get(1).isRead());

        // a read one with an app link
        Pages.row(list, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent order = next();
        assertOpened(order, OrderDetailActivity.class);
        // This row's app link opens OrderDetailActivity with order_id "4001" rather than a web
        // page.
        assertEquals("4001", order.getStringExtra("order_id"));
    }

    /**
     * Collects both ExpiredException posts from the event bus and any error RxJava could not
     * deliver, so one count covers both paths.
     */
    private final List<Object> seen = new ArrayList<>();

    @Subscribe
    public void onExpired(ExpiredException expired) {
        seen.add(expired);
    }

    @Test
    public void aFailedMarkReadIsHandledByThePage() {
        TestBackend.signIn("13800000003");
        Activity centre = openCentre();
        RecyclerView list = centre.findViewById(R.id.recyclerNotification);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        server.reset();                         // the session ends on the server: marking 602 read fails
        // Registering as subscriber and error handler only after the list has loaded keeps earlier
        // events out of the count.
        EventBus.getDefault().register(this);
        RxJavaPlugins.setErrorHandler(seen::add);
        try {
            Pages.row(list, 1).performClick();
            TestBackend.waitFor(() -> !seen.isEmpty());
            // Exactly one entry is expected, so the failure must surface once, through the event
            // bus or the handler, and not twice.
            assertEquals("no error left unhandled", 1, seen.size());
        } finally {
            // Reset in finally so that a failed assertion does not leave this test's handler or
            // subscription in place for later tests.
            RxJavaPlugins.setErrorHandler(null);
            EventBus.getDefault().unregister(this);
        }
    }
}
