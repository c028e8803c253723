/*
 * Hosts the account management screen: it shows a blank container layout and places a fragment and
 * its presenter in it.
 */
package com.eldedor.business.page.accountmanage;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseActivity;

public class AccountManageActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);
        AccountManageFragment accountManageFragment = new AccountManageFragment();
        // Wires view and presenter to each other before the fragment is attached, so its click
        // handlers find mPresenter set.
        accountManageFragment.setPresenter(new AccountManagePresenter(accountManageFragment));
        replaceFragment(accountManageFragment, R.id.content_frame);
    }
}
