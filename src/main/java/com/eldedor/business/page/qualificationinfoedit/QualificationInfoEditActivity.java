/*
 * Hosts the qualification edit screen. It creates the fragment and its presenter, links them and
 * places the fragment in the content frame. It also forwards activity results to the fragment.
 */
package com.eldedor.business.page.qualificationinfoedit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseActivity;

public class QualificationInfoEditActivity extends BaseActivity {

    private QualificationInfoEditFragment mFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);
        mFragment = new QualificationInfoEditFragment();
        QualificationInfoEditPresenter presenter = new QualificationInfoEditPresenter(mFragment);
        mFragment.setPresenter(presenter);
        replaceFragment(mFragment, R.id.content_frame);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on by hand so they always reach the fragment, which in turn hands
        // them to the presenter.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }
}
