package com.eldedor.business.page.shoporder;

import static com.eldedor.business.page.shoporder.Pages.expectToast;
import static com.eldedor.business.page.shoporder.Pages.next;
import static com.eldedor.business.page.shoporder.Pages.orderOnServer;
import static com.eldedor.business.page.shoporder.Pages.shown;
import static com.eldedor.business.page.shoporder.Pages.tap;
import static com.eldedor.business.page.shoporder.Pages.text;
import static com.eldedor.business.page.shoporder.Pages.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldedor.business.R;
import com.eldedor.business.TestBackend;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.order.entity.GetOrderListModel;
import com.eldedor.business.page.createorder.CreateOrderActivity;
import com.eldedor.business.page.orderdetail.OrderDetailActivity;
import com.eldedor.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Order detail and confirmation (native://OrderDetail), and cancelling an order from it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    /**
     * Used to pay or confirm orders on the server side while a page is polling.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Pages.startBackend();
        TestBackend.signIn("13800000003");
        ModelFactory.getOrderDataSource().setLocalFeastIssueId(1);
    }

    private final List<ActivityController<OrderDetailActivity>> pages = new ArrayList<>();

    /** Ends the pages, and so their paid-status polling. */
    @After
    public void tearDown() {
        for (ActivityController<OrderDetailActivity> page : pages) {
            // Destroying each page ends its status polling, so no request runs on into the next
            // test.
            page.pause().stop().destroy();
        }
    }

    private OrderDetailActivity openDetail(int orderId) {
        // The controller is recorded before the wait, so tearDown ends it even if the page never
        // loads.
        pages.add(Pages.open("native://OrderDetail?order_id=" + orderId));
        OrderDetailActivity detail = pages.get(pages.size() - 1).get();
        TestBackend.waitFor(() -> detail.findViewById(R.id.containerOrderInfo).isShown());
        return detail;
    }

    /** The order's rows: label -> value, in their order. */
    private static Map<String, String> rows(OrderDetailActivity detail) {
        // Only TextView children count, and they pair up in order: the first is a label and the
        // next is its value. For example, labelA, valueA, a divider and labelB, valueB give two
        // entries. A label with no value after it is dropped. LinkedHashMap keeps the display
        // order, and a repeated label keeps its first place but takes the later value.
        ViewGroup container = detail.findViewById(R.id.containerOrderInfo);
        Map<String, String> rows = new LinkedHashMap<>();
        String label = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof TextView) {
                String text = ((TextView) container.getChildAt(i)).getText().toString();
                if (label == null) {
                    label = text;
                } else {
                    rows.put(label, text);
                    label = null;
                }
            }
        }
        return rows;
    }

    private String description(int orderId) {
        // Fetches page 1 of the order list and blocks until it arrives. An order that is not on
        // page 1 raises an AssertionError.
        for (GetOrderListModel.OrderModel row : TestBackend.await(ModelFactory.getOrderDataSource().getOrderListData(1)).getOrderList()) {
            if (row.getId() == orderId) return row.getDescription();
        }
        throw new AssertionError("no order " + orderId);
    }

    @Test
    public void confirmPageShowsTheOrderAndItsQrCodeAndPollsUntilPaid() {
        // A fresh coupon order is still unconfirmed, so the confirm layout shows with the QR code
        // unmasked and the edit button available.
        int orderId = Pages.orderWithCoupon();
        OrderDetailActivity detail = openDetail(orderId);
        assertEquals("确认定单", text(detail, R.id.toolbar_tv_title));
        assertTrue(shown(detail, R.id.layoutConfirmOrder));
        assertEquals("森语家居", text(detail, R.id.tvOrderName));
        assertFalse(shown(detail, R.id.tvQrCodeMask));
        assertTrue(shown(detail, R.id.btnEditOrder));
        assertFalse("no owner name yet", shown(detail, R.id.layoutSectionCustomerInfo));
        assertEquals("森语家居 | 家博会专享 满10000减1000", text(detail, R.id.tvVerificationInfo));
        assertEquals("定金：1000.0 元", text(detail, R.id.tvVerificationMoney));
        assertEquals("已使用", text(detail, R.id.tvVerificationStatus));
        Map<String, String> rows = rows(detail);
        assertEquals(Arrays.asList("定单编号", "创建时间", "业主手机号", "下定品牌", "商品信息", "货款总额", "已付金额",
                "退单有效期", "付款方式", "参与返现", "赠品", "导购姓名"), new ArrayList<>(rows.keySet()));
        assertEquals("13955556666", rows.get("业主手机号"));
        assertEquals("￥20000.00", rows.get("货款总额"));
        assertEquals("￥2000.00", rows.get("已付金额"));
        assertEquals("7天", rows.get("退单有效期"));
        assertEquals("支付宝", rows.get("付款方式"));
        assertEquals("是", rows.get("参与返现"));
        assertEquals("无", rows.get("赠品"));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recyclerCredentials)).getAdapter().getItemCount());

        // the owner pays: the polling sees it and the page shows the confirmed state
        server.payOrder(orderId);
        TestBackend.waitFor(() -> shown(detail, R.id.tvQrCodeMask));
        assertTrue(shown(detail, R.id.btnBackHome) && shown(detail, R.id.btnCreateOrder));
        assertFalse(shown(detail, R.id.btnCancelOrder) || shown(detail, R.id.btnEditOrder));
        assertEquals("确认定单", text(detail, R.id.toolbar_tv_title));

        // An unknown id ends in the not-found toast. The controller is still recorded so tearDown
        // destroys it.
        pages.add(Pages.open("native://OrderDetail?order_id=9999"));
        expectToast("定单不存在");
    }

    @Test
    public void detailPageShowsTheOwnerAndLeavesOutEmptyRows() {
        // 4001 is paid: it shows the owner and the bottom cancel button, and has no coupon
        // section.
        OrderDetailActivity paid = openDetail(4001);
        assertEquals("定单详情", text(paid, R.id.toolbar_tv_title));
        assertFalse(shown(paid, R.id.layoutConfirmOrder));
        assertEquals("张三", text(paid, R.id.tvCustomerName));
        assertEquals("13912345678", text(paid, R.id.tvCustomerMobile));
        assertFalse(shown(paid, R.id.layoutSectionVerificationInfo));
        assertTrue("the merchant may void it", shown(paid, R.id.btnCancelOrderBottom));
        assertEquals("抱枕一对", rows(paid).get("赠品"));

        OrderDetailActivity unpaid = openDetail(4002);
        Map<String, String> rows = rows(unpaid);
        // 4002 has no goods total, so that row is left out of the container instead of shown
        // empty.
        assertFalse("no goods total", rows.containsKey("货款总额"));
        assertEquals("￥500.00", rows.get("已付金额"));
        assertEquals("否", rows.get("参与返现"));
        assertEquals("无", rows.get("赠品"));
        tap(unpaid, R.id.btnEditOrder);
        Intent edit = next(CreateOrderActivity.class);
        assertEquals("4002", edit.getStringExtra("order_id"));
        // The edit intent for 4002 carries coupon_id "-1" and type "1" as strings.
        assertEquals("-1", edit.getStringExtra("coupon_id"));
        assertEquals("1", edit.getStringExtra("type"));
    }

    @Test
    public void ownersAddressShowsAndAModifiedOrderPollsOnPastAFailedRequest() throws Exception {
        assertEquals("北京市朝阳区望京街10号", text(openDetail(4001), R.id.tvCustomerAddress));

        // the merchant modified the order (status 6): confirmed, so no bottom cancel
        Map<String, Object> order = new HashMap<>();
        order.put("custom_phone", "13987654321");
        order.put("brand_name", "木匠坊");
        order.put("commodity", "餐桌椅");
        order.put("deposit", "800");
        order.put("refund_expired_day", 15);
        order.put("shopping_guide_name", "王店员");
        order.put("certificate_pic", server.baseUrl() + "/oss/seed/receipt-4002.png");
        order.put("payment_type", 1);
        order.put("is_join_cashback", 0);
        // Saves the map as order 4002 through the data source and waits for the save. The page
        // opened afterwards shows the masked QR code and no bottom cancel button.
        TestBackend.await(ModelFactory.getOrderDataSource().saveOrder(order, 4002));
        OrderDetailActivity detail = openDetail(4002);
        assertTrue(shown(detail, R.id.tvQrCodeMask));
        assertFalse(shown(detail, R.id.btnCancelOrderBottom));

        // status requests fail while another account is signed in; the polling goes on and sees the payment
        TestBackend.signIn("13800000001");
        Thread.sleep(1500);
        TestBackend.signIn("13800000003");
        // The order is paid with mode 2. The pay-mode row only changes to the matching text if
        // polling carried on past the failures and reloaded the order.
        server.payOrder(4002, 2);
        TestBackend.waitFor(() -> "刷卡".equals(rows(detail).get("付款方式")));
    }

    @Test
    public void anOrderIsVoidedWithTheChosenReason() {
        // A confirmed 4002 opens as the plain detail page, where the bottom cancel leads to the
        // void dialog.
        server.confirmOrder(4002);
        OrderDetailActivity detail = openDetail(4002);
        assertEquals("定单详情", text(detail, R.id.toolbar_tv_title));
        tap(detail, R.id.btnCancelOrderBottom);
        assertTrue(Pages.dialogShows("请选择作废原因"));
        // Submitting with no reason picked raises a toast and leaves the dialog open.
        tap(withText(Pages.dialogView(), "提交"));
        expectToast("请选择作废原因");
        assertTrue("the dialog stays", Pages.dialogShows("提交"));

        // Picking the other option enables the free-text reason field, whose text becomes the
        // reason.
        tap(withText(Pages.dialogView(), "其他"));
        TextView other = Pages.dialogView().findViewById(R.id.fieldOtherReason);
        assertTrue(other.isEnabled());
        other.setText("业主改期");
        tap(withText(Pages.dialogView(), "提交"));
        expectToast("定单取消成功");
        assertTrue(detail.isFinishing());
        // Status 7 is stored, and the order's description is the void prefix followed by the typed
        // reason.
        assertEquals(7, orderOnServer(4002).getStatus());
        assertEquals("定单已作废：业主改期", description(4002));
    }

    @Test
    public void anUnconfirmedOrderIsCancelledAfterASimpleConfirm() {
        // An unconfirmed 4002 offers the top cancel button, which asks for a single confirmation.
        // The description then holds the void prefix with no reason.
        OrderDetailActivity detail = openDetail(4002);
        tap(detail, R.id.btnCancelOrder);
        assertTrue(Pages.dialogShows("是否确定要取消定单"));
        tap(withText(Pages.dialogView(), "取消定单"));
        expectToast("定单取消成功");
        assertTrue(detail.isFinishing());
        assertEquals("定单已作废", description(4002));
    }
}
