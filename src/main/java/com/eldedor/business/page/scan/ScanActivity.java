package com.eldedor.business.page.scan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseActivity;

/**
 * 扫码，scan_type 交给 presenter
 */
public class ScanActivity extends BaseActivity {

  private ScanFragment mFragment;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_blank);

    mFragment = new ScanFragment();
    mFragment.setPresenter(new ScanPresenter(mFragment, getIntArgument("scan_type")));
    replaceFragment(mFragment, R.id.content_frame);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The album is started from the activity, so its result is handed on to the fragment.
    mFragment.onActivityResult(requestCode, resultCode, data);
  }
}
