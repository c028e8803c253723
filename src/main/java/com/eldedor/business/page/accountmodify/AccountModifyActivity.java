/*
 * Hosts the staff account add/edit screen. It reads the staff id, name, shop name, shop id and
 * phone from the launch arguments, builds the fragment and its presenter from them, gives the
 * presenter to the fragment, and places the fragment in the content frame.
 */
package com.eldedor.business.page.accountmodify;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseActivity;

public class AccountModifyActivity extends BaseActivity {

    public static final String STAFF_ID = "staff_id";
    public static final String STAFF_NAME = "staff_name";
    public static final String STAFF_SHOP = "staff_shop";
    public static final String STAFF_SHOP_ID = "staff_shop_id";
    public static final String STAFF_PHONE = "staff_phone";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);

        AccountModifyFragment fragment = new AccountModifyFragment();

        // A missing staff id falls back to 0, which the presenter treats as adding a new account.
        // A missing shop id falls back to -1, and the shop fields and phone fall back to empty
        // strings.
        int staffId = getIntArgument(STAFF_ID, 0);
        String staffName = getStringArgument(STAFF_NAME, "");
        String staffShop = getStringArgument(STAFF_SHOP, "");
        int staffShopId = getIntArgument(STAFF_SHOP_ID, -1);
        String staffPhone = getStringArgument(STAFF_PHONE, "");

        AccountModifyPresenter presenter = new AccountModifyPresenter(fragment, staffId,
                staffName, staffShop, staffShopId, staffPhone);

        fragment.setPresenter(presenter);

        replaceFragment(fragment, R.id.content_frame);
    }
}
