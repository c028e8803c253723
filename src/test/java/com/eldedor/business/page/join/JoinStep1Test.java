package com.eldedor.business.page.join;

import static com.eldedor.business.page.join.JoinPages.assertNext;
import static com.eldedor.business.page.join.JoinPages.awaitToast;
import static com.eldedor.business.page.join.JoinPages.click;
import static com.eldedor.business.page.join.JoinPages.next;
import static com.eldedor.business.page.join.JoinPages.open;
import static com.eldedor.business.page.join.JoinPages.rightText;
import static com.eldedor.business.page.join.JoinPages.start;
import static com.eldedor.business.page.join.JoinPages.text;
import static com.eldedor.business.page.join.JoinPages.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.eldedor.business.R;
import com.eldedor.business.TestBackend;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.page.baseinfoedit.BaseInformationEditActivity;
import com.eldedor.business.page.brandchoice.BrandChoiceActivity;
import com.eldedor.business.page.login.LoginActivity;
import com.eldedor.business.page.operatorsinfoedit.OperatorsInfoEditActivity;
import com.eldedor.business.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Join step 1 (native://BaseInformationEdit) with its choice page (native://BrandChoice), and logging out. */
@RunWith(RobolectricTestRunner.class)
public class JoinStep1Test {

    @Before
    public void setUp() {
        TestBackend.start();
        // Clearing recorded toasts here means awaitToast and getTextOfLatestToast only see toasts
        // raised by the current test.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        // @After runs even when an assertion fails, so pages opened through JoinPages are closed
        // after every test.
        JoinPages.closeAll();
    }

    @Test
    public void newMerchantChoosesBrandCategoryCityAndContactThenGoesOn() {
        TestBackend.signIn("13800000001");
        Activity step1 = open("native://BaseInformationEdit");
        assertTrue(step1 instanceof BaseInformationEditActivity);
        // Waits for the page's loading dialog to go away, so the taps below act on the page after
        // its load.
        loaded();

        // Save is tapped before each choice, each time expecting the toast for the first field
        // still empty, so the toasts follow the order brand, category, city, contact, contact
        // detail.
        save(step1, "请选择合作品牌");
        // Brands, categories and cities all open BrandChoiceActivity; only select_what differs
        // ("1", "2" and "3").
        Activity brands = choose(step1, R.id.item_brands, "1");
        type(brands, R.id.et_content, "森");
        click(brands, R.id.img_search);
        // The search keyword narrows the list so that the wanted brand is row 0.
        tapRow(brands, 0);                      // 森语家居
        click(brands, R.id.tv_sure);
        assertTrue(brands.isFinishing());
        assertEquals("森语家居", rightText(step1, R.id.item_brands));

        save(step1, "请选择合作品类");
        Activity categories = choose(step1, R.id.item_category, "2");
        // Row 0 is a parent entry that opens to show its subcategories as rows 1 and 2, and the
        // label joins both chosen names with a full-width comma.
        tapRow(categories, 0);                  // 家具 opens
        tapRow(categories, 1);                  // 沙发
        tapRow(categories, 2);                  // 餐桌椅
        click(categories, R.id.tv_sure);
        assertEquals("沙发，餐桌椅", rightText(step1, R.id.item_category));

        save(step1, "请选择合作城市");
        Activity cities = choose(step1, R.id.item_city, "3");
        tapRow(cities, 1);                      // 南京
        click(cities, R.id.tv_sure);
        assertEquals("南京", rightText(step1, R.id.item_city));

        save(step1, "请填写联系人");
        // The contact is typed with spaces around it; when the page is shown again below, it is
        // expected without them.
        type(step1, R.id.et_contact, " 张三 ");
        save(step1, "请填写联系方式");
        type(step1, R.id.et_contact_detail, "13912345678");
        click(step1, R.id.tv_save);
        assertNext(OperatorsInfoEditActivity.class);

        // shown again from the server
        Activity again = open("native://BaseInformationEdit");
        // The contact field filling in shows that the server's answer has been applied, so the
        // other rows can be checked right away.
        TestBackend.waitFor(() -> "张三".equals(text(again, R.id.et_contact)));
        assertEquals("森语家居", rightText(again, R.id.item_brands));
        assertEquals("沙发，餐桌椅", rightText(again, R.id.item_category));
        assertEquals("南京", rightText(again, R.id.item_city));
        assertEquals("13912345678", text(again, R.id.et_contact_detail));
    }

    @Test
    public void chosenOnTheServerShowTickedAreNotAddedTwiceAndCategoryIsLocked() {
        TestBackend.signIn("13800000002");
        Activity step1 = open("native://BaseInformationEdit");
        TestBackend.waitFor(() -> "李四".equals(text(step1, R.id.et_contact)));
        assertEquals("暖居", rightText(step1, R.id.item_brands));
        assertEquals("床垫，床品", rightText(step1, R.id.item_category));
        assertEquals("北京", rightText(step1, R.id.item_city));

        click(step1, R.id.item_category);       // categories from the server are locked
        // Idling lets any start the tap would cause happen, so the null check below proves nothing
        // was started.
        JoinPages.idle();
        assertNull(shadowOf(JoinPages.app()).getNextStartedActivity());

        Activity brands = choose(step1, R.id.item_brands, "1");
        ViewGroup tags = brands.findViewById(R.id.layout_choice_brand);
        // The brand saved on the server already shows as one tag when the choice page opens.
        assertEquals(1, tags.getChildCount());
        click(brands, R.id.img_search);
        // An empty keyword is refused with a toast before any search is made.
        awaitToast("搜素关键字不能为空");
        type(brands, R.id.et_content, "不存在");
        click(brands, R.id.img_search);
        // A keyword that matches nothing makes the empty tip visible.
        TestBackend.waitFor(() -> brands.findViewById(R.id.tv_empty_tip).getVisibility() == View.VISIBLE);

        type(brands, R.id.et_content, "暖");
        click(brands, R.id.img_search);
        // Position -1 waits until exactly one row is listed and returns it without tapping, so the
        // tick can be checked as shown.
        View row = tapRow(brands, -1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_check).getVisibility());
        tapRow(brands, 0);                      // unticks the server's brand
        // Unticking the only chosen brand removes its tag and hides the bottom bar.
        assertEquals(0, tags.getChildCount());
        assertEquals(View.GONE, brands.findViewById(R.id.layout_bottom).getVisibility());
        tapRow(brands, 0);
        assertEquals(1, tags.getChildCount());
        // Closing a tag also drops the choice, just as unticking its row does.
        click(tags.getChildAt(0).findViewById(R.id.img_close));
        assertEquals(0, tags.getChildCount());
        tapRow(brands, 0);
        click(brands, R.id.tv_sure);
        assertEquals("暖居", rightText(step1, R.id.item_brands));

        // unchanged: straight on without a request (the server would refuse it under review) ...
        click(step1, R.id.tv_save);
        assertNext(OperatorsInfoEditActivity.class);
        // ... changed: the server's refusal shows
        type(step1, R.id.et_contact, "王五");
        // Once the contact differs from the stored value, save sends a request and the server's
        // refusal shows as a toast.
        save(step1, "资料审核中，暂不能修改");
    }

    @Test
    public void logOutFromAJoinPage() {
        TestBackend.signIn("13800000001");
        Activity step1 = open("native://BaseInformationEdit");
        loaded();
        // The toolbar's right text opens the log-out dialog.
        click(step1.findViewById(R.id.toolbar).findViewById(R.id.toolbar_tv_right));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.tv_cancel));
        assertFalse(dialog.isShowing());

        // The second tap is expected to show the same dialog object, so its sure button is reached
        // through the earlier reference.
        click(step1.findViewById(R.id.toolbar).findViewById(R.id.toolbar_tv_right));
        click(dialog.findViewById(R.id.tv_sure));
        assertNext(LoginActivity.class);
        // Logging out is complete only once the profile data source no longer reports a signed-in
        // user.
        TestBackend.waitFor(() -> !ModelFactory.getProfileDataSource().isUserLogin());
    }

    @Test
    public void answersComingAfterThePagesWereLeftTouchNothing() {
        TestBackend.signIn("13800000002");
        // The route's intent is taken with next() and the activity is built by hand, so the test
        // controls when each page is paused, stopped and destroyed.
        Router.jumpTo(JoinPages.app(), "native://BaseInformationEdit");
        ActivityController<BaseInformationEditActivity> step1 =
                Robolectric.buildActivity(BaseInformationEditActivity.class, next()).setup();
        TestBackend.waitFor(() -> "李四".equals(text(step1.get(), R.id.et_contact)));
        click(step1.get(), R.id.item_brands);
        ActivityController<BrandChoiceActivity> brands =
                Robolectric.buildActivity(BrandChoiceActivity.class, next()).setup();
        type(brands.get(), R.id.et_content, "暖");
        // each page is left (destroyed) right after its request, before the answer can come
        brands.get().findViewById(R.id.img_search).performClick();
        // The brand page is destroyed right after its search request is sent.
        brands.pause().stop().destroy();
        JoinPages.idle();
        type(step1.get(), R.id.et_contact, "王五");
        step1.get().findViewById(R.id.tv_save).performClick();
        step1.pause().stop().destroy();
        // Waiting a full second gives the late answers time to arrive; none of them may raise a
        // toast.
        long end = System.currentTimeMillis() + 1000;
        TestBackend.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static void loaded() {
        // Also ends when no dialog was ever shown, so pages that show none do not stall here.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void save(Activity step1, String message) {
        // The toast names the first field the page still finds missing or wrong.
        click(step1, R.id.tv_save);
        awaitToast(message);
    }

    /** Taps the row and starts the choice page it opens (select_what as given). */
    private static Activity choose(Activity step1, int row, String selectWhat) {
        click(step1, row);
        // Checks that the row's tap started BrandChoiceActivity with the expected select_what
        // before starting it through JoinPages.
        Intent intent = next();
        assertEquals(BrandChoiceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(selectWhat, intent.getStringExtra("select_what"));
        return start(intent);
    }

    /** Waits for the choice list's row (-1: the only one) and taps it; returns its view. */
    private static View tapRow(Activity page, int position) {
        RecyclerView list = page.findViewById(R.id.recycler_search_result);
        // A one-element array lets the lambda store the resolved position, since captured locals
        // must be effectively final.
        int[] at = {position};
        TestBackend.waitFor(() -> {
            // Idling on each try lets the list load and lay out its rows.
            JoinPages.idle();
            // For -1 it keeps waiting until the adapter holds exactly one item.
            if (position < 0 && list.getAdapter().getItemCount() != 1) return false;
            // Maps -1 to 0, while any other position is used as given.
            at[0] = Math.max(position, 0);
            // A holder exists only once the row is laid out, so the wait also covers binding.
            return list.findViewHolderForAdapterPosition(at[0]) != null;
        });
        View row = list.findViewHolderForAdapterPosition(at[0]).itemView;
        // With -1 the row is only returned, not tapped.
        if (position >= 0) {
            click(row);
        }
        return row;
    }
}
