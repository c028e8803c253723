/*
 * Opens the shop selection screen. It inflates a blank container, pairs a new fragment with its
 * presenter and places the fragment in the content frame.
 */
package com.eldedor.business.page.shopselect;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseActivity;

public class ShopSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);
        ShopSelectFragment fragment = new ShopSelectFragment();
        fragment.setPresenter(new ShopSelectPresenter(fragment));
        replaceFragment(fragment, R.id.content_frame);
    }
}
