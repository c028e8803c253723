/*
 * Hosts the feedback screen by setting a blank container layout, creating the feedback fragment,
 * giving it a presenter built around that same fragment, and placing it in the content frame.
 */
package com.eldedor.business.page.feedback;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);

        FeedbackFragment feedbackFragment = new FeedbackFragment();
        // The presenter is attached before replaceFragment so mPresenter is set by the time the
        // fragment's views call into it.
        feedbackFragment.setPresenter(new FeedbackPresenter(feedbackFragment));
        replaceFragment(feedbackFragment, R.id.content_frame);
    }

}
