/*
 * Hosts the "my" screen: inflates the blank layout, creates the fragment and presenter, links them
 * to each other, and places the fragment in the content frame.
 */
package com.eldedor.business.page.my;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseActivity;

public class MyActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);

        MyFragment fragment = new MyFragment();
        MyPresenter presenter = new MyPresenter(fragment);
        fragment.setPresenter(presenter);
        replaceFragment(fragment, R.id.content_frame);
    }
}
