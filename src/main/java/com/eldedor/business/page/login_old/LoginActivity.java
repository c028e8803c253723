/*
 * Hosts the login screen: inflates a blank layout with a content frame, builds the fragment and
 * presenter, links them to each other, and places the fragment into that frame.
 */
package com.eldedor.business.page.login_old;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseActivity;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);

        LoginFragment fragment = new LoginFragment();
        LoginPresenter presenter = new LoginPresenter(fragment);
        fragment.setPresenter(presenter);
        replaceFragment(fragment, R.id.content_frame);

    }
}
