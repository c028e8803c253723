/*
 * Robolectric tests for the festival order list, the feast-issue picker and the pre-festival order
 * list, run against the Pages backend with issue 1 stored before each test. One test checks the
 * list rows, where they lead, and the toast shown when no issue is stored. Another opens Main, a
 * web page and the list together, picks issue 3 and checks that each of them follows. It reads
 * Main's private getMInstance by reflection to see that Main re-renders, and restarts the list to
 * see it reload. A further test rebuilds the list from saved state, and the last only checks that
 * the pre-festival page opens with one fragment.
 */
package com.eldedor.business.page.shoporder;

import static com.eldedor.business.page.shoporder.Pages.expectToast;
import static com.eldedor.business.page.shoporder.Pages.next;
import static com.eldedor.business.page.shoporder.Pages.open;
import static com.eldedor.business.page.shoporder.Pages.row;
import static com.eldedor.business.page.shoporder.Pages.start;
import static com.eldedor.business.page.shoporder.Pages.tap;
import static com.eldedor.business.page.shoporder.Pages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldedor.business.R;
import com.eldedor.business.TestBackend;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.page.feastissuelist.FeastIssueListActivity;
import com.eldedor.business.page.festivalorderlist.FestivalOrderListActivity;
import com.eldedor.business.page.orderdetail.OrderDetailActivity;
import com.eldedor.business.page.prefestivalorderlist.PreFestivalOrderListActivity;
import com.eldedor.business.page.web.WebActivity;
import com.eldedor.business.router.Router;
import com.eldedor.business.weex.AbsWeexActivity;
import com.eldedor.business.weex.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

/** The festival order list, picking the feast issue, and the pre-festival order list. */
@RunWith(RobolectricTestRunner.class)
public class FeastIssueAndListsTest {

    @Before
    public void setUp() {
        Pages.startBackend();
        TestBackend.signIn("13800000003");
        ModelFactory.getOrderDataSource().setLocalFeastIssueId(1);
    }

    /**
     * Reads a text view inside the bound row at that position. Pages.row waits for the row to be
     * bound.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void festivalOrderListShowsTheStoredIssuesOrders() {
        FestivalOrderListActivity page = Pages.<FestivalOrderListActivity>open("native://FestivalOrderList").get();
        RecyclerView orders = page.findViewById(R.id.recyclerFeastOrder);
        // Issue 1 has two orders. The date and address checks come after this wait so the header
        // has been filled.
        TestBackend.waitFor(() -> orders.getAdapter().getItemCount() == 2);
        assertEquals("5月18日-5月19日", text(page, R.id.tvFeastDate));
        assertEquals("北京 . 国际展览中心", text(page, R.id.tvFeastAddress));
        // newest first: 4002 waits for the owner, 4001 is paid
        assertEquals("确认定单", rowText(orders, 0, R.id.tvOrderAction));
        assertEquals("导购：王店员", rowText(orders, 0, R.id.tvOrderGuiderName));
        assertEquals("￥500.00", rowText(orders, 0, R.id.tvPaySum));
        // The unpaid order 4002 hides its goods total, while the paid 4001 shows ￥12000.00.
        assertFalse("no goods total", row(orders, 0).findViewById(R.id.tvOrderSum).getVisibility() == View.VISIBLE);
        assertEquals("详情", rowText(orders, 1, R.id.tvOrderAction));
        assertEquals("￥12000.00", rowText(orders, 1, R.id.tvOrderSum));

        tap(row(orders, 0));
        Intent detail = next(OrderDetailActivity.class);
        assertEquals("4002", detail.getStringExtra("order_id"));
        assertEquals("1", detail.getStringExtra("type"));
        // The change-feast link starts the issue picker, and next only checks that it was
        // launched.
        tap(page, R.id.tvChangeFeast);
        next(FeastIssueListActivity.class);

        // with no issue stored the server asks for one
        ModelFactory.getOrderDataSource().setLocalFeastIssueId(-1);
        open("native://FestivalOrderList");
        expectToast("请先选择活动");
    }

    @Test
    public void thePickedIssueIsStoredAndMainTheWebPageAndTheOrderListFollowIt() throws Exception {
        ActivityController<MainActivity> main = open("native://Main");
        // getMInstance is private on AbsWeexActivity. Its value is taken before the pick so it can
        // be compared by identity afterwards.
        Method instance = AbsWeexActivity.class.getDeclaredMethod("getMInstance");
        instance.setAccessible(true);
        Object mainInstance = instance.invoke(main.get());
        // An http URL routed through Router opens a WebActivity. next captures the intent and
        // start launches it, so the test holds the WebView that loaded issue_id=1.
        Router.jumpTo(Pages.app(), "http://m.shop-site.example/tuan/orders?issue_id=1");
        ActivityController<WebActivity> web = start(next(WebActivity.class));
        WebView webView = Pages.find(web.get().getWindow().getDecorView(), WebView.class);
        ActivityController<FestivalOrderListActivity> list = open("native://FestivalOrderList");
        try {
            tap(list.get(), R.id.tvChangeFeast);
            // The list is paused and stopped while the picker covers it. restart and resume later
            // bring it back the way returning from the picker does.
            list.pause().stop();
            FeastIssueListActivity issues = Pages.<FeastIssueListActivity>start(next(FeastIssueListActivity.class)).get();
            RecyclerView rows = issues.findViewById(R.id.mRecyclerIssue);
            // The adapter can still be null before the issues load, hence the null check. Three
            // issues are expected.
            TestBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
            assertEquals("3月9日-3月10日", rowText(rows, 2, R.id.mTxtIssueName));
            assertEquals("国际展览中心", rowText(rows, 2, R.id.mTxtVenueName));
            // Row 2 is issue 3, and tapping it stores 3 and closes the picker.
            tap(row(rows, 2));

            assertTrue(issues.isFinishing());
            assertEquals(Integer.valueOf(3), ModelFactory.getOrderDataSource().getLocalFeastIssueId());
            assertNotSame("Main renders anew", mainInstance, instance.invoke(main.get()));
            // The web page was reloaded with the new issue id in place of 1.
            assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("issue_id=3"));

            list.restart().resume();
            FestivalOrderListActivity page = list.get();
            RecyclerView orders = page.findViewById(R.id.recyclerFeastOrder);
            TestBackend.waitFor(() -> text(page, R.id.tvFeastDate).equals("3月9日-3月10日"));
            // The first order of issue 3 is void, and its row is disabled so it cannot open.
            assertEquals("已作废", rowText(orders, 0, R.id.tvOrderAction));
            assertFalse("a void order does not open", row(orders, 0).isEnabled());
        } finally {
            web.destroy();
            main.destroy();
        }
    }

    @Test
    public void aFestivalOrderListRestoredAfterTheProcessWasGoneLoadsItsOrders() {
        ActivityController<FestivalOrderListActivity> first = open("native://FestivalOrderList");
        Bundle state = new Bundle();
        // The state is saved and the page destroyed. A new page is then built from the same intent
        // with that bundle, standing in for a restore after the process was gone. It must still
        // load both orders, and its rows must still open the detail.
        first.pause().saveInstanceState(state).stop().destroy();
        FestivalOrderListActivity page = Robolectric.buildActivity(FestivalOrderListActivity.class, first.getIntent())
                .setup(state).get();
        RecyclerView orders = page.findViewById(R.id.recyclerFeastOrder);
        TestBackend.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 2);
        tap(row(orders, 0));
        assertEquals("4002", next(OrderDetailActivity.class).getStringExtra("order_id"));
    }

    @Test
    public void preFestivalOrderListOpens() {
        PreFestivalOrderListActivity page = Pages.<PreFestivalOrderListActivity>open("native://PreFestivalOrderList").get();
        assertFalse(page.isFinishing());
        // The pre-festival list opens with exactly one fragment attached.
        assertEquals(1, page.getSupportFragmentManager().getFragments().size());
    }
}
