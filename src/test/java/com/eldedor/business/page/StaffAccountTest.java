/*
 * Exercises the staff account pages against the test backend, signed in as the admin account for
 * most steps. The list page shows the staff in a RecyclerView whose position 0 is a header. The
 * modify page is opened from the add button or from a row. After each save or delete, the test
 * polls the adapter until the list changes. Helpers read a row's three text fields, pick a shop in
 * the dialog picker, and open a row's edit page.
 */
package com.eldedor.business.page;

import static com.eldedor.business.page.Pages.assertOpened;
import static com.eldedor.business.page.Pages.next;
import static com.eldedor.business.page.Pages.open;
import static com.eldedor.business.page.Pages.route;
import static com.eldedor.business.page.Pages.row;
import static com.eldedor.business.page.Pages.text;
import static com.eldedor.business.page.Pages.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eldedor.business.R;
import com.eldedor.business.TestBackend;
import com.eldedor.business.page.accountmanage.AccountManageActivity;
import com.eldedor.business.page.accountmodify.AccountModifyActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The staff account list, and adding, editing and deleting a staff account. */
@RunWith(RobolectricTestRunner.class)
public class StaffAccountTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.signIn("13800000003");
    }

    @After
    public void tearDown() {
        Pages.closeAll();
    }

    /**
     * Checks the name, phone and shop of the row at this adapter position. Position 0 is the
     * header, so the first staff member is at 1.
     */
    private static void assertRow(RecyclerView list, int position, String name, String phone, String shop) {
        View row = row(list, position);
        assertEquals(name, text(row, R.id.tv_staff_name));
        assertEquals(phone, text(row, R.id.tv_staff_phone));
        assertEquals(shop, text(row, R.id.tv_staff_shop));
    }

    /** Picks the shop at this place in the shop picker and confirms. */
    private static void pickShop(Activity modify, int position) {
        Pages.click(modify, R.id.tv_select_staff_shop);
        ListView shops = Pages.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
        // The picker's list can fill in after the dialog shows, so it is polled until both shops
        // are there. The position must therefore be 0 or 1.
        TestBackend.waitFor(() -> shops.getAdapter().getCount() == 2);
        // performItemClick needs the row view, so the view is built from the adapter for this
        // position. The position is also passed as the id.
        shops.performItemClick(shops.getAdapter().getView(position, null, shops), position, position);
        Pages.tapInDialog("确定");
    }

    private static Activity modifyRow(RecyclerView list, int position) {
        // Tapping a row's edit area starts the modify page for that staff member, which is then
        // opened like any routed page.
        row(list, position).findViewById(R.id.layout_staff_modify).performClick();
        Intent intent = next();
        assertOpened(intent, AccountModifyActivity.class);
        return open(intent).get();
    }

    @Test
    public void staffAccountsAreListedAddedEditedAndDeleted() {
        Intent intent = route("native://AccountManage");
        assertOpened(intent, AccountManageActivity.class);
        Activity manage = open(intent).get();
        // The header row shows the signed-in mobile.
        assertEquals("13800000003", text(manage.findViewById(R.id.horizontalItemLayout), R.id.tv_right));
        RecyclerView list = manage.findViewById(R.id.recycler_staff_manage);
        // a header row, then the staff
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertRow(list, 1, "王店员", "13800000005", "森语家居朝阳店");
        assertRow(list, 2, "赵店员", "13800000006", "森语家居玄武店");

        Pages.click(manage, R.id.tv_add_staff);
        Intent add = next();
        assertOpened(add, AccountModifyActivity.class);
        Activity modify = open(add).get();
        assertEquals("添加员工账号", Pages.title(modify));
        Pages.click(modify, R.id.tv_account_modify);
        // Saving with no shop is refused first, and then saving with no phone. Shop, name and
        // phone together succeed.
        toast("请选择门店");
        pickShop(modify, 1);
        assertEquals("森语家居玄武店", text(modify, R.id.tv_select_staff_shop));
        ((EditText) modify.findViewById(R.id.edit_staff_name)).setText("钱店员");
        Pages.click(modify, R.id.tv_account_modify);
        toast("请填写手机号");
        ((EditText) modify.findViewById(R.id.edit_staff_phone)).setText("13800000007");
        Pages.click(modify, R.id.tv_account_modify);
        toast("添加成功");
        assertTrue(modify.isFinishing());
        // The new account shows up as a third staff row, at position 3.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertRow(list, 3, "钱店员", "13800000007", "森语家居玄武店");

        // edit: the phone row is hidden and the phone it had is kept
        modify = modifyRow(list, 1);
        assertEquals("编辑员工账号", Pages.title(modify));
        assertEquals("王店员", ((EditText) modify.findViewById(R.id.edit_staff_name)).getText().toString());
        assertEquals(View.GONE, modify.findViewById(R.id.layout_staff_phone).getVisibility());
        ((EditText) modify.findViewById(R.id.edit_staff_name)).setText("王店长");
        // Picks the second shop (position 1), so the edited row changes shop from the first one.
        pickShop(modify, 1);
        Pages.click(modify, R.id.tv_account_modify);
        toast("修改成功");
        // Polls on the new name, because the list reloads only after the edit page closes.
        TestBackend.waitFor(() -> "王店长".equals(text(row(list, 1), R.id.tv_staff_name)));
        assertRow(list, 1, "王店长", "13800000005", "森语家居玄武店");

        modify = modifyRow(list, 2);
        Pages.click(modify, R.id.toolbar_tv_right);
        Pages.tapInDialog("确定");
        toast("删除成功");
        // With the second staff member deleted, the added account moves up from position 3 to 2.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertRow(list, 2, "钱店员", "13800000007", "森语家居玄武店");
    }

    @Test
    public void aReloadAfterAFailedFirstLoadListsTheStaff() {
        TestBackend.signIn("13800000005"); // a staff account: the list is refused
        Activity manage = open(route("native://AccountManage")).get();
        // While signed in as staff, the first load fails with the refusal toast.
        toast("子账号无权进行此操作");
        TestBackend.signIn("13800000003");
        // Posting this string on the default EventBus makes the list load again, this time as the
        // admin.
        EventBus.getDefault().post("modifyStaff");
        RecyclerView list = manage.findViewById(R.id.recycler_staff_manage);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertRow(list, 1, "王店员", "13800000005", "森语家居朝阳店");
    }

    @Test
    public void aStaffWhoseShopNameIsNotInTheShopListKeepsItsShop() {
        // the name the staff list showed before the shop was renamed
        Activity modify = open(route("native://AccountModify?staff_id=3001&staff_name=王店员&staff_shop=朝阳店"
                + "&staff_shop_id=2001&staff_phone=13800000005")).get();
        ((EditText) modify.findViewById(R.id.edit_staff_name)).setText("王店长");
        // The shop name in the link differs from the picker's names, but shop id 2001 comes with
        // it, and saving still succeeds.
        Pages.click(modify, R.id.tv_account_modify);
        toast("修改成功");
    }
}
