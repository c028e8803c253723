package com.eldedor.business.page.shoporder;

import static com.eldedor.business.page.shoporder.Pages.addPhoto;
import static com.eldedor.business.page.shoporder.Pages.answer;
import static com.eldedor.business.page.shoporder.Pages.cameraResult;
import static com.eldedor.business.page.shoporder.Pages.dialogView;
import static com.eldedor.business.page.shoporder.Pages.expectToast;
import static com.eldedor.business.page.shoporder.Pages.next;
import static com.eldedor.business.page.shoporder.Pages.orderOnServer;
import static com.eldedor.business.page.shoporder.Pages.pick;
import static com.eldedor.business.page.shoporder.Pages.png;
import static com.eldedor.business.page.shoporder.Pages.shown;
import static com.eldedor.business.page.shoporder.Pages.tap;
import static com.eldedor.business.page.shoporder.Pages.text;
import static com.eldedor.business.page.shoporder.Pages.type;
import static com.eldedor.business.page.shoporder.Pages.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.eldedor.business.R;
import com.eldedor.business.TestBackend;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.order.entity.OrderModel;
import com.eldedor.business.page.createorder.CreateOrderActivity;
import com.eldedor.business.page.orderdetail.OrderDetailActivity;
import com.eldedor.server.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Create or edit an order (native://CreateOrder), and the rules its form rests on. */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderTest {
    /**
     * Kept so that one test can reach into the server's private state by reflection.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Pages.startBackend();
        TestBackend.signIn("13800000003");
        // Stored before every form opens. The date and address assertions below come from issue 1.
        ModelFactory.getOrderDataSource().setLocalFeastIssueId(1);
    }

    /**
     * The feast date row becoming visible is the sign that the form has loaded its data.
     */
    private static CreateOrderActivity openForm(String url) {
        CreateOrderActivity form = Pages.<CreateOrderActivity>open(url).get();
        TestBackend.waitFor(() -> form.findViewById(R.id.tvFeastDate).isShown());
        return form;
    }

    /**
     * row is the id of the label that opens a picker, and position is the index of the entry
     * picked in that list.
     */
    private static void choose(CreateOrderActivity form, int row, int position) {
        tap(form, row);
        pick(position);
    }

    /** Submits the form; it closes, without a message, and the order's detail opens. */
    private static Intent submitted(CreateOrderActivity form, String button) {
        // A null button means the form's own submit button. Otherwise the dialog button with that
        // text is tapped, for example "继续提交" in the open-order dialog.
        if (button == null) {
            tap(form, R.id.btnSubmitOrder);
        } else {
            tap(withText(dialogView(), button));
        }
        // Either outcome ends the wait: the form finishing, or a toast carrying a validation or
        // server message. The assertNull that follows turns any toast into a failure.
        TestBackend.waitFor(() -> form.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        assertNull(ShadowToast.getTextOfLatestToast());
        return next(OrderDetailActivity.class);
    }

    @Test
    public void newOrderWithACouponIsUploadedSavedAndOpensItsDetail() {
        // coupon_id=501 fills the verification section with the coupon's text and deposit.
        CreateOrderActivity form = openForm("native://CreateOrder?coupon_id=501");
        assertEquals("新建现场定单", text(form, R.id.toolbar_tv_title));
        assertEquals("5月18日-5月19日", text(form, R.id.tvFeastDate));
        assertEquals("北京·国际展览中心", text(form, R.id.tvFeastAddress));
        assertEquals("森语家居 | 家博会专享 满10000减1000", text(form, R.id.tvVerificationInfo));
        assertEquals("定金：1000.00 元", text(form, R.id.tvVerificationMoney));

        type(form, R.id.etPhone, "13911112222");
        choose(form, R.id.labelBrand, 0);
        assertEquals("森语家居", text(form, R.id.tvProductBrand));
        choose(form, R.id.labelProductInfo, 1);
        choose(form, R.id.labelPayment, 1);
        // Payment entry 1 shows the deposit and goods amount fields and hides the full-pay field.
        assertTrue(shown(form, R.id.layoutDepositMoney) && !shown(form, R.id.layoutFullPayMoney));
        type(form, R.id.fieldDepositMoney, "1000");
        type(form, R.id.fieldCommodityMoney, "12000");
        choose(form, R.id.labelRefundValidateTime, 1);
        assertEquals("15天", text(form, R.id.tvValidateTime));
        choose(form, R.id.labelPayMode, 2);
        assertEquals("微信", text(form, R.id.tvPayMode));
        tap(form, R.id.radioCashBackYes);
        type(form, R.id.fieldGift, "抱枕");
        type(form, R.id.fieldShopper, "李导购");

        // The first submit has no photo, so it is refused with the photo toast before anything is
        // sent.
        tap(form, R.id.btnSubmitOrder);
        expectToast("请拍照上传单据");
        // Picks the camera option in the add-photo chooser, then answers the camera request with a
        // fresh PNG.
        addPhoto(form.findViewById(R.id.photoView), "拍照");
        answer(form, cameraResult(png()));

        // The server gives the new order id 4004, and the detail intent carries it as a string.
        assertEquals("4004", submitted(form, null).getStringExtra("order_id"));
        OrderModel saved = orderOnServer(4004);
        assertEquals(501, saved.getCoupon().getId());
        // The picked positions are stored as codes. Pay-mode entry 2 is sent as 3, and refund
        // entry 1, shown as 15 days, is sent as 15.
        assertEquals(2, saved.getType());
        assertEquals("13911112222", saved.getMobile());
        assertEquals("餐桌椅", saved.getCommodity());
        assertEquals(1000f, saved.getDeposit(), 0);
        assertEquals(12000f, saved.getPaymentAmount(), 0);
        assertEquals(15, saved.getRefundExpiredDay());
        assertEquals(3, saved.getPayMode());
        assertEquals("the yes radio was chosen", 1, saved.getJoinCashBack());
        // The photo was uploaded before the order was saved, and the credential is its URL under
        // the local server's /oss/shang path.
        assertTrue(saved.getCredentials().get(0).matches("http://127\\.0\\.0\\.1:\\d+/oss/shang/.+\\.png"));
        // The shopper name is also kept locally by the system interface.
        assertEquals("李导购", ModelFactory.getSystemInterface().getFieldShopper());
    }

    @Test
    public void anOpenOrderOfTheSameOwnerAndBrandOpensItsDialog() {
        CreateOrderActivity form = openForm("native://CreateOrder");
        // This phone with brand entry 1 matches order 4002 on the server. The open-order dialog
        // therefore appears and links to 4002 with type "1".
        type(form, R.id.etPhone, "13987654321");
        choose(form, R.id.labelBrand, 1);
        tap(form, R.id.btnSubmitOrder);
        TestBackend.waitFor(() -> Pages.dialogShows("\n该业主已有一笔定单，是否确定还要提交？"));
        tap(withText(dialogView(), "查看已有定单"));
        Intent existing = next(OrderDetailActivity.class);
        assertEquals("4002", existing.getStringExtra("order_id"));
        assertEquals("1", existing.getStringExtra("type"));
    }

    @Test
    public void theFormIsCheckedBeforeItIsSent() {
        CreateOrderActivity form = openForm("native://CreateOrder");
        tap(form, R.id.btnSubmitOrder);
        expectToast("请输入业主手机号");
        type(form, R.id.etPhone, "1391111222");
        tap(form, R.id.btnSubmitOrder);
        expectToast("手机号格式有误");
        type(form, R.id.etPhone, "13911113333");
        tap(form, R.id.btnSubmitOrder);
        expectToast("请选择品牌");

        choose(form, R.id.labelBrand, 1);
        addPhoto(form.findViewById(R.id.photoView), "拍照");
        answer(form, cameraResult(png()));
        tap(form, R.id.btnSubmitOrder);
        expectToast("请检查支付信息是否填写完整");
        choose(form, R.id.labelPayment, 0);
        type(form, R.id.fieldFullPayMoney, "5000");
        // Refund entry 3 is the custom option. It reveals a day-count field that must be filled
        // before submitting.
        choose(form, R.id.labelRefundValidateTime, 3);
        assertTrue("其他 asks for the days", shown(form, R.id.labelCustomRefundValidateTime));
        tap(form, R.id.btnSubmitOrder);
        expectToast("请检查退款有效期是否填写正确");
        type(form, R.id.fieldCustomRefundValidateTime, "20");
        tap(form, R.id.btnSubmitOrder);
        expectToast("请检查定单信息是否填写完整");
        assertFalse(form.isFinishing());
    }

    @Test
    public void aSinglePayModeIsPreselectedAndSentAsItsCode() throws Exception {
        // a merchant whose form offers one pay mode
        Field store = BackendServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object state = store.get(server);
        Field conf = state.getClass().getDeclaredField("conf");
        conf.setAccessible(true);
        JsonObject payModes = new JsonObject();
        payModes.addProperty("3", "微信");
        ((JsonObject) conf.get(state)).add("payment_type_map", payModes);

        CreateOrderActivity form = openForm("native://CreateOrder");
        assertEquals("微信", text(form, R.id.tvPayMode));
        type(form, R.id.etPhone, "13911114444");
        choose(form, R.id.labelBrand, 1);
        choose(form, R.id.labelProductInfo, 0);
        choose(form, R.id.labelPayment, 0);
        type(form, R.id.fieldFullPayMoney, "5000");
        choose(form, R.id.labelRefundValidateTime, 0);
        tap(form, R.id.radioCashBackNo);
        type(form, R.id.fieldShopper, "李导购");
        addPhoto(form.findViewById(R.id.photoView), "拍照");
        answer(form, cameraResult(png()));

        assertEquals("4004", submitted(form, null).getStringExtra("order_id"));
        OrderModel saved = orderOnServer(4004);
        assertEquals(3, saved.getPayMode());
        // Full-payment entry 0 makes the deposit equal to the whole 5000 entered.
        assertEquals("all paid: the deposit is the whole amount", 5000f, saved.getDeposit(), 0);
        // The no radio is stored as 0, and the yes radio as 1.
        assertEquals(0, saved.getJoinCashBack());
    }

    @Test
    public void anEditedOrderKeepsItsCouponAndCashBack() {
        // orderWithCoupon creates an order on the server and returns its id. order_id, coupon_id
        // and type in the URL open the form in edit mode, prefilled from that order.
        int orderId = Pages.orderWithCoupon();
        CreateOrderActivity form = openForm("native://CreateOrder?order_id=" + orderId + "&coupon_id=501&type=2");
        assertEquals("修改定单", text(form, R.id.toolbar_tv_title));
        assertEquals("13955556666", text(form, R.id.etPhone));
        assertEquals("森语家居", text(form, R.id.tvProductBrand));
        assertEquals("支付宝", text(form, R.id.tvPayMode));
        assertTrue(((RadioButton) form.findViewById(R.id.radioCashBackYes)).isChecked());
        assertTrue(shown(form, R.id.layoutSectionVerificationInfo));

        type(form, R.id.fieldGift, "茶几");
        tap(form, R.id.btnSubmitOrder);
        // the owner's open order is this one
        TestBackend.waitFor(() -> Pages.dialogShows("继续提交"));
        // In edit mode the submit keeps the existing id rather than creating 4004.
        assertEquals(String.valueOf(orderId), submitted(form, "继续提交").getStringExtra("order_id"));
        OrderModel saved = orderOnServer(orderId);
        assertEquals(501, saved.getCoupon().getId());
        assertEquals(1, saved.getJoinCashBack());
        assertEquals("茶几", saved.getGift());
        // After the edit the server holds status 6, the modified status that OrderDetailTest also
        // uses.
        assertEquals(6, saved.getStatus());
    }

    @Test
    public void aCameraAnswerWithoutADataUriKeepsThePhotoTaken() {
        CreateOrderActivity form = openForm("native://CreateOrder");
        RecyclerView grid = form.findViewById(R.id.photoView);
        addPhoto(grid, "拍照");
        // the camera wrote the photo to the output URI it was given and answers with an empty intent
        answer(form, new Intent());
        assertEquals("the photo and the add cell", 2, grid.getAdapter().getItemCount());
    }
}
