/*
 * Covers join step 4 (bank accounts) and the review page in Robolectric. The first merchant saves
 * a remittance account and then a separate refund account, and each save is checked by reopening
 * the page. Merchant 1002 signs in by phone, and server.setReviewResult sets that merchant's
 * review outcome, which the review page shows after it loads. pickType drives the type-picker
 * dialog, goHome passes the review and taps go home with or without a shop created first, and
 * pageOf returns the view whose tap makes the review page ask again.
 */
package com.eldedor.business.page.join;

import static com.eldedor.business.page.join.JoinPages.assertNext;
import static com.eldedor.business.page.join.JoinPages.click;
import static com.eldedor.business.page.join.JoinPages.next;
import static com.eldedor.business.page.join.JoinPages.open;
import static com.eldedor.business.page.join.JoinPages.rightText;
import static com.eldedor.business.page.join.JoinPages.text;
import static com.eldedor.business.page.join.JoinPages.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.eldedor.business.R;
import com.eldedor.business.TestBackend;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.shop.ShopInterface;
import com.eldedor.business.page.baseinfoedit.BaseInformationEditActivity;
import com.eldedor.business.page.reviewmaterial.ReviewingMaterialActivity;
import com.eldedor.business.page.shopmanage.ShopManageActivity;
import com.eldedor.business.page.shopselect.ShopSelectActivity;
import com.eldedor.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Join step 4 (native://SubmitAccountInfo) and the review page (native://ReviewMaterial) up to finishing joining. */
@RunWith(RobolectricTestRunner.class)
public class JoinStep4ReviewTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        JoinPages.closeAll();
    }

    @Test
    public void bankAccountIsSavedAndShownAgain() {
        TestBackend.signIn("13800000001");
        Activity step4 = open("native://SubmitAccountInfo");
        // Unlike the other pages' wait, this one needs a dialog to have been shown and closed, so
        // it cannot end before the load has started.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        // Loading with no stored account raises no toast.
        assertNull(ShadowToast.getTextOfLatestToast());    // nothing saved yet is no error
        TextView save = step4.findViewById(R.id.tv_save);
        // Save stays disabled until the type, name, number and bank are all filled; clearing any
        // one disables it again.
        assertFalse(save.isEnabled());
        pickType(step4, R.id.cell_remit_account_type, "对公账户");
        assertEquals("对公账户", rightText(step4, R.id.cell_remit_account_type));
        type(step4, R.id.input_remit_account_name, "北京测试家居有限公司");
        type(step4, R.id.input_remit_account_number, "6222000000000001");
        assertFalse(save.isEnabled());
        type(step4, R.id.input_remit_account_bank, "工商银行朝阳支行");
        assertTrue(save.isEnabled());
        type(step4, R.id.input_remit_account_number, "");
        assertFalse(save.isEnabled());
        type(step4, R.id.input_remit_account_number, "6222000000000001");
        click(save);
        assertNext(ReviewingMaterialActivity.class);

        Activity again = open("native://SubmitAccountInfo");
        TestBackend.waitFor(() -> "6222000000000001".equals(text(again, R.id.input_remit_account_number)));
        assertEquals("北京测试家居有限公司", text(again, R.id.input_remit_account_name));
        assertEquals("工商银行朝阳支行", text(again, R.id.input_remit_account_bank));
        assertEquals("对公账户", rightText(again, R.id.cell_remit_account_type));
        assertTrue(again.findViewById(R.id.tv_save).isEnabled());

        // refunds to an account of their own: unchecked, the refund fields are needed and sent
        CheckBox toRemit = again.findViewById(R.id.cb_refund_to_remit);
        // Refunds go to the remittance account by default; unchecking requires the refund fields,
        // so save is disabled again.
        assertTrue(toRemit.isChecked());
        click(toRemit);
        assertFalse(again.findViewById(R.id.tv_save).isEnabled());
        pickType(again, R.id.cell_refund_account_type, "个人账户");
        // Choosing a personal refund account shows the authorizer rows, which must also be filled
        // before save is enabled.
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_refund_authorizer).getVisibility());
        type(again, R.id.input_refund_account_name_personal, "张三");
        type(again, R.id.input_refund_account_number_personal, "6222000000000002");
        type(again, R.id.input_refund_account_bank_personal, "建设银行望京支行");
        type(again, R.id.input_refund_authorizer, "李四");
        type(again, R.id.input_refund_authorizer_id, "110105199001011234");
        assertTrue(again.findViewById(R.id.tv_save).isEnabled());
        click(again, R.id.tv_save);
        assertNext(ReviewingMaterialActivity.class);

        Activity third = open("native://SubmitAccountInfo");
        TestBackend.waitFor(() -> "6222000000000002".equals(text(third, R.id.input_refund_account_number_personal)));
        // A saved separate refund account comes back with the box unchecked and every refund field
        // filled.
        assertFalse(((CheckBox) third.findViewById(R.id.cb_refund_to_remit)).isChecked());
        assertEquals("个人账户", rightText(third, R.id.cell_refund_account_type));
        assertEquals("张三", text(third, R.id.input_refund_account_name_personal));
        assertEquals("建设银行望京支行", text(third, R.id.input_refund_account_bank_personal));
        assertEquals("李四", text(third, R.id.input_refund_authorizer));
        assertEquals("110105199001011234", text(third, R.id.input_refund_authorizer_id));
        assertTrue(third.findViewById(R.id.tv_save).isEnabled());
    }

    /** Opens the row's type picker, taps the type in its list and confirms. */
    private static void pickType(Activity page, int rowId, String type) {
        click(page, rowId);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT appends views whose text contains the given text, ignoring case;
        // the first match is taken to be a row of the picker's list.
        picker.findViewsWithText(found, type, View.FIND_VIEWS_WITH_TEXT);
        ListView list = (ListView) found.get(0).getParent();
        // Clicks the row through the list, at its position, so the list's item click listener
        // runs.
        list.performItemClick(found.get(0), list.getPositionForView(found.get(0)), 0);
        // Found views are appended to the same list, so the last element is the last confirm match
        // rather than the type row.
        picker.findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        click(found.get(found.size() - 1));
    }

    @Test
    public void failedReviewShowsItsReasonAndRectifyGoesBackToStep1() {
        TestBackend.signIn("13800000002");
        Activity review = open("native://ReviewMaterial");
        TestBackend.waitFor(() -> "资料提交成功".equals(text(review, R.id.tv_submit_state)));
        assertEquals(View.VISIBLE, review.findViewById(R.id.tv_review_caption).getVisibility());
        assertEquals(View.GONE, review.findViewById(R.id.btn_rectify).getVisibility());

        // After the first load, the review result for merchant 1002 is changed to a failure with a
        // reason.
        server.setReviewResult(1002, false, "营业执照不清晰");
        click(pageOf(review));                  // a tap on the page asks again
        TestBackend.waitFor(() -> "资料审核不通过".equals(text(review, R.id.tv_submit_state)));
        assertEquals("营业执照不清晰", text(review, R.id.tv_review_message));
        click(review, R.id.btn_rectify);
        assertNext(BaseInformationEditActivity.class);
        // Rectify starts step 1 and finishes the review page.
        assertTrue(review.isFinishing());
    }

    @Test
    public void passedReviewFinishesJoiningToShopManageOrShopSelect() {
        Intent next = goHome(false);
        assertEquals(ShopManageActivity.class.getName(), next.getComponent().getClassName());
        // Shop management opens with hide_back "1".
        assertEquals("1", next.getStringExtra("hide_back"));
        // Signing in again returns the profile, whose enter status code the test expects to be 6
        // once the review has passed.
        assertEquals(6, (int) TestBackend.signIn("13800000002").getEnterStatusCode());

        // The backend is started again and server reassigned, so the shop case runs on fresh data
        // and setReviewResult reaches the new backend.
        server = TestBackend.start();
        assertEquals(ShopSelectActivity.class.getName(), goHome(true).getComponent().getClassName());
    }

    /** Merchant 1002 passes the review (with a shop of its own, or none) and taps "go home" on the review page. */
    private Intent goHome(boolean withShop) {
        TestBackend.signIn("13800000002");
        // The review is set to pass with no reason.
        server.setReviewResult(1002, true);
        if (withShop) {
            Map<String, Object> shop = new HashMap<>();
            shop.put("short_name", "暖居朝阳店");
            shop.put("mobile", "13800000002");
            shop.put("city_list", "110000,110100,110105");
            shop.put("street", "建国路");
            shop.put("address", "1号");
            shop.put("photo", server.baseUrl() + "/oss/seed/shop.png");
            AtomicBoolean saved = new AtomicBoolean();
            // The shop is submitted through the shop service, and the wait below ends only on
            // onSuccess.
            ModelFactory.getShopService().submitShopInfo(shop, new ShopInterface.SubmitShopInfoCallback() {
                @Override
                public void onSuccess() {
                    saved.set(true);
                }

                @Override
                public void onFailed(int code, String msg) {
                }
            });
            TestBackend.waitFor(saved::get);
        }
        Activity review = open("native://ReviewMaterial");
        TestBackend.waitFor(() -> "资料审核通过".equals(text(review, R.id.tv_submit_state)));
        click(review, R.id.btn_go_home);
        // The started intent is taken before waiting for the review page to finish, which shows
        // that go home also closes the page.
        Intent next = next();
        TestBackend.waitFor(review::isFinishing);
        return next;
    }

    private static View pageOf(Activity review) {
        // The first child of the content frame is the page itself, and tapping it makes the review
        // page ask again.
        return ((android.view.ViewGroup) review.findViewById(R.id.content_frame)).getChildAt(0);
    }
}
