/*
 * Builds the settings screen by inflating a blank container layout, creating the settings
 * fragment, pairing it with a presenter and placing it in the content frame.
 */
package com.eldedor.business.page.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseActivity;

public class SettingActivity extends BaseActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_blank);

    SettingFragment settingFragment = new SettingFragment();
    // Fragment and presenter are linked both ways before replaceFragment runs.
    settingFragment.setPresenter(new SettingPresenter(settingFragment));
    replaceFragment(settingFragment, R.id.content_frame);

  }
}
