/*
 * Settings view that binds a toolbar and two item rows from its layout. Back taps and cache-clear
 * taps go to the fragment and presenter, and the version label and cache size the presenter pushes
 * in are displayed here.
 */
package com.eldedor.business.page.setting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseFragment;
import com.eldedor.business.widget.nav.HorizontalItemLayout;
import com.eldedor.business.widget.nav.TogoToolbar;

/**
 * 对应的Activity 是SettingActivity
 */
public class SettingFragment extends BaseFragment<SettingContract.Presenter> implements
    SettingContract.View {

  @BindView(R.id.toolbar) TogoToolbar mToolbar;
  @BindView(R.id.layout_version) HorizontalItemLayout mLayoutVersion;
  @BindView(R.id.layout_clear) HorizontalItemLayout mLayoutClear;

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_setting, container, false);
    // The returned unbinder is kept so the bound view fields can be released later.
    mUnbinder = ButterKnife.bind(this, view);

    mToolbar.setOnLeftImg1Listener(this::goBack);
    // A tap on the clear row's right-hand image goes through clearCache to the presenter, which
    // later calls showCacheSize with the new size.
    mLayoutClear.setRightImgClickListener(this::clearCache);


    return view;
  }

  @Override public void render() {
    mLayoutVersion.setRightText("v1.13.2");
  }

  @Override public void showCacheSize(@NonNull String cacheSize) {
    mLayoutClear.setRightText(cacheSize);
  }

  /**
   * 清理缓存
   */
  void clearCache(){
    mPresenter.onClearCache();
  }
}
