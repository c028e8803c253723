/*
 * Exercises OrderDataSource against the test backend, signed in as one merchant before each test.
 * Awaited calls either return a value or throw. The message helper catches any RuntimeException
 * and returns its text, so validation and server errors compare as strings. The local feast issue
 * id is shared state: getCreateOrderData fails with "issue is null" until it is set, so tests set
 * it before building or saving orders. Saving, editing, paying and cancelling change order state
 * on the server between calls, so the asserts in each test depend on their order.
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
import com.eldedor.business.model.order.OrderDataSource;
import com.eldedor.business.model.order.entity.CheckOrderModel;
import com.eldedor.business.model.order.entity.CreateOrderModel;
import com.eldedor.business.model.order.entity.FeastIssueModel;
import com.eldedor.business.model.order.entity.GetOrderListModel;
import com.eldedor.business.model.order.entity.OrderModel;
import com.eldedor.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Feast issues, the create/edit order form, the order list, detail, payment polling, cancel and coupons.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderModelTest {
    private BackendServer server;
    private OrderDataSource orders;

    @Before
    public void setUp() {
        server = TestBackend.start();
        orders = ModelFactory.getOrderDataSource();
        // Every test here runs as this merchant, whose issues, orders and coupons the expected
        // values describe.
        TestBackend.signIn("13800000003");
    }

    /**
     * assertThrows with RuntimeException.class also accepts any subclass, so this returns the
     * message of whatever unchecked exception await raised.
     */
    private static String message(Runnable call) {
        return assertThrows(RuntimeException.class, call::run).getMessage();
    }

    @Test
    public void feastIssuesAndIssueStatus() {
        // A fresh start has no local issue id, so create-order data cannot be built yet.
        assertNull(orders.getLocalFeastIssueId());
        assertEquals("issue is null", message(() -> await(orders.getCreateOrderData(null))));
        List<FeastIssueModel> issues = await(orders.getFeastIssueListData());
        assertEquals(3, issues.size());
        FeastIssueModel first = issues.get(0);
        assertEquals(1, first.getIssueId());
        assertEquals(2, first.getIssueStatus());

        // saveIssueInMemory sets both the id and the kept issue object. setLocalFeastIssueId(2)
        // then drops the kept object, and getIssueStatus reports issue 2 as not started.
        orders.saveIssueInMemory(first);
        assertEquals(Integer.valueOf(1), orders.getLocalFeastIssueId());
        assertSame(first, orders.getIssueInMemory());
        assertEquals(2, await(orders.getIssueStatus()).getIssueStatus());
        orders.setLocalFeastIssueId(2);
        assertNull(orders.getIssueInMemory());
        assertEquals("未开始", await(orders.getIssueStatus()).getIssueStatusText());
    }

    @Test
    public void merchantInfoWithCoupon() {
        orders.setLocalFeastIssueId(1);
        CreateOrderModel info = await(orders.getCreateOrderData(501));
        // Brand names come back as a list. The payment-type and refund maps are keyed by code,
        // e.g. 3 maps to WeChat and 15 to "15天".
        assertEquals(Arrays.asList("森语家居", "木匠坊"), info.getMerchant().getBrandName());
        assertEquals("微信", info.getPaymentTypeMap().get(3));
        assertEquals("15天", info.getRefundExpiredMap().get(15));
        assertEquals("国际展览中心", info.getIssue().getVenueName());
        assertEquals("森语家居", info.getCoupon().getBrand());
        assertEquals(1000f, info.getCoupon().getDeposit(), 0f);
        // A null argument still builds the data, only without a coupon.
        assertNull(await(orders.getCreateOrderData(null)).getCoupon());
    }

    /**
     * Builds the order form read by checkOwnerOrder and saveOrder. Values are strings apart from
     * the null coupon_id, and certificate_pic is already a server URL, so no upload is involved.
     */
    private Map<String, Object> form(String deposit) {
        Map<String, Object> form = new HashMap<>();
        form.put("brand_name", "森语家居");
        form.put("deposit", deposit);
        form.put("payment_amount", "6000");
        form.put("refund_expired_day", "15");
        form.put("commodity", "餐桌椅");
        form.put("gift", "");
        form.put("shopping_guide_name", "王店员");
        form.put("certificate_pic", server.baseUrl() + "/oss/seed/receipt-4001.png");
        form.put("payment_type", "4");
        form.put("coupon_id", null);
        form.put("is_join_cashback", "0");
        form.put("custom_phone", "13911112222");
        return form;
    }

    @Test
    public void saveAndEditOrder() {
        orders.setLocalFeastIssueId(1);
        Map<String, Object> form = form("600");
        // Status 0 before saving. After saving the same form, the check answers 101 with the new
        // order's id, so it detects the existing order for that customer phone.
        assertEquals(0, await(orders.checkOwnerOrder(form)).getStatus());
        int orderId = await(orders.saveOrder(form, null));

        CheckOrderModel other = await(orders.checkOwnerOrder(form));
        assertEquals(101, other.getStatus());
        assertEquals(orderId, other.getOrderId());
        // The detail maps the form back: custom_phone to mobile, deposit "600" to 600f,
        // payment_type "4" to pay mode 4, and the certificate URL to a one-item credentials list;
        // a new order has status 1.
        OrderModel saved = await(orders.getOrderDetail(1, orderId, 1)).getOrder();
        assertEquals("13911112222", saved.getMobile());
        assertEquals(600f, saved.getDeposit(), 0f);
        assertEquals(4, saved.getPayMode());
        assertEquals(Arrays.asList(server.baseUrl() + "/oss/seed/receipt-4001.png"), saved.getCredentials());
        assertEquals(1, saved.getStatus());

        // Passing the existing id edits the order rather than creating one: the same id is
        // returned, the deposit becomes 900, the status becomes 6, and the order stays valid.
        assertEquals(orderId, (int) await(orders.saveOrder(form("900"), orderId)));
        OrderModel edited = await(orders.getOrderDetail(1, orderId, 0)).getOrder();
        assertEquals(900f, edited.getDeposit(), 0f);
        assertEquals(6, edited.getStatus());
        assertTrue(edited.isValid());

        // checks made before anything is sent
        Map<String, Object> bad = form("0");
        bad.put("payment_amount", null);
        // A deposit of "0" with no payment amount is reported as incomplete payment info.
        assertEquals("请检查支付信息是否填写完整", message(() -> await(orders.saveOrder(bad, null))));
        Map<String, Object> noRefund = form("600");
        noRefund.put("refund_expired_day", "0");
        // A refund period of "0" days is refused with its own message.
        assertEquals("请检查退款有效期是否填写正确", message(() -> await(orders.saveOrder(noRefund, null))));
        Map<String, Object> noGuide = form("600");
        noGuide.put("shopping_guide_name", "");
        // A blank shopping-guide name is reported as incomplete order info.
        assertEquals("请检查定单信息是否填写完整", message(() -> await(orders.saveOrder(noGuide, null))));
        noGuide.put("custom_phone", "1391111222");
        // With a 10-digit phone, checkOwnerOrder reports the phone format even though the guide
        // name is still blank.
        assertEquals("手机号格式有误", message(() -> await(orders.checkOwnerOrder(noGuide))));
    }

    @Test
    public void orderList() {
        // List type 1 holds two rows, id 4002 before 4001. The deposit is a formatted string, and
        // each row carries a description text.
        GetOrderListModel list = await(orders.getOrderListData(1));
        assertEquals(2, list.getOrderList().size());
        GetOrderListModel.OrderModel row = list.getOrderList().get(0);
        assertEquals(4002, row.getId());
        assertEquals("500.00", row.getDeposit());
        assertEquals("请引导业主扫码确认定单", row.getDescription());
        assertEquals(4001, list.getOrderList().get(1).getId());
        // In list type 3 the first row's description gives the void reason.
        assertEquals("定单已作废：业主取消", await(orders.getOrderListData(3)).getOrderList().get(0).getDescription());
    }

    @Test
    public void orderDetailPaidThenCancelled() {
        orders.setLocalFeastIssueId(1);
        // The detail carries the order number, a cash pay-mode text, and a QR code URL named after
        // the order number; there is no coupon, and the status is 1 until payment.
        OrderModel detail = await(orders.getOrderDetail(1, 4002, 0)).getOrder();
        assertEquals("T202405180002", detail.getOrderNumber());
        assertEquals("现金", detail.getPayModeText());
        assertEquals(server.baseUrl() + "/oss/qrcode/T202405180002.png", detail.getMiniQrCode());
        assertNull(detail.getCoupon());
        assertEquals(1, await(orders.getOrderStatus(4002)).getStatus());

        // server.payOrder changes the order on the server only, and the next status poll shows it
        // as paid.
        server.payOrder(4002);
        assertEquals("已付款", await(orders.getOrderStatus(4002)).getStatusText());

        // Cancelling sets status 8 and makes the order invalid. A second cancel is refused with a
        // message that the order is no longer valid.
        await(orders.cancelOrder(1, 4002, "业主退订"));
        OrderModel cancelled = await(orders.getOrderDetail(1, 4002, 0)).getOrder();
        assertEquals(8, cancelled.getStatus());
        assertFalse(cancelled.isValid());
        assertEquals("该定单已失效，不能作废", message(() -> await(orders.cancelOrder(1, 4002, null))));
    }

    @Test
    public void annualOrderCoupon() {
        // The answer depends on the argument: 502 reports an annual order and 501 does not.
        assertTrue(await(orders.isAnnualOrder(502)).isAnnualOrder());
        assertFalse(await(orders.isAnnualOrder(501)).isAnnualOrder());
    }
}
