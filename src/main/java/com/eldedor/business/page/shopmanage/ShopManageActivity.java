/*
 * Opens the shop management screen. It inflates a blank container, pairs a new fragment with its
 * presenter and places the fragment in the content frame.
 */
package com.eldedor.business.page.shopmanage;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseActivity;

public class ShopManageActivity extends BaseActivity {

    public static String HIDE_BACK = "hide_back";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);
        ShopManageFragment fragment = new ShopManageFragment();
        // The HIDE_BACK extra defaults to 0. Only the value 1 makes the presenter hide the back
        // arrow and use double-press exit.
        fragment.setPresenter(new ShopManagePresenter(fragment, getIntArgument(HIDE_BACK, 0)));
        replaceFragment(fragment, R.id.content_frame);
    }
}
