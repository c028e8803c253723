/*
 * Opens the base-information submit screen: creates the submit fragment and its presenter, links
 * the two, and places the fragment in the blank layout's content frame.
 */
package com.eldedor.business.page.baseinfoedit;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseActivity;

/**
 * The launch activity of BaseInformationSubmitFragment.
 *
 * Note: Has set the presenter of the fragment.
 */
public class BaseInformationEditActivity extends BaseActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_blank);

    final BaseInformationSubmitFragment submitFragment = new BaseInformationSubmitFragment();
    final BaseInformationSubmitContract.Presenter submitPresenter = new BaseInformationSubmitPresenter(submitFragment);

    // Set before the fragment is handed over, so mPresenter is ready for its click listeners.
    submitFragment.setPresenter(submitPresenter);

    replaceFragment(submitFragment, R.id.content_frame);
  }
}
