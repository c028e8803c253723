/*
 * Hosts the operator info edit screen. On creation it sets a blank layout, creates the fragment,
 * gives it a presenter that was built around that same fragment, and puts the fragment into the
 * content frame. Activity results are passed on to the fragment, which sends them to the
 * presenter.
 */
package com.eldedor.business.page.operatorsinfoedit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseActivity;

public class OperatorsInfoEditActivity extends BaseActivity {

    private OperatorsInfoEditFragment mFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_blank);

        mFragment = new OperatorsInfoEditFragment();
        OperatorsInfoEditContract.Presenter presenter = new OperatorsInfoEditPresenter(mFragment);
        mFragment.setPresenter(presenter);
        replaceFragment(mFragment, R.id.content_frame);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mFragment is assigned in onCreate, which runs before any result can arrive.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }


}
