/*
 * Hosts the reviewing-material page by placing ReviewingMaterialFragment in the content frame of a
 * blank layout. It creates the fragment and its presenter and links them to each other before the
 * fragment is shown. As its last step it calls BusinessApp.finishAllActivitiesExceptStackTop.
 */
package com.eldedor.business.page.reviewmaterial;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldedor.business.BusinessApp;
import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseActivity;

/**
 * 功能：待审核资料页面<p>
 */
public class ReviewingMaterialActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);

        ReviewingMaterialFragment reviewingMaterialFragment = new ReviewingMaterialFragment();
        // The presenter receives the view through its constructor and the view receives the
        // presenter through setPresenter, so both links exist before replaceFragment runs.
        ReviewingMaterialPresenter reviewingMaterialPresenter = new ReviewingMaterialPresenter(reviewingMaterialFragment);
        reviewingMaterialFragment.setPresenter(reviewingMaterialPresenter);

        replaceFragment(reviewingMaterialFragment, R.id.content_frame);

        BusinessApp.finishAllActivitiesExceptStackTop();
    }
}
