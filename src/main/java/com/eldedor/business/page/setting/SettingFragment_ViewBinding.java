/*
 * Connects SettingFragment's three view fields to views looked up by id in the inflated layout,
 * and clears those fields again on unbind.
 */
package com.eldedor.business.page.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldedor.business.R;
import com.eldedor.business.widget.nav.HorizontalItemLayout;
import com.eldedor.business.widget.nav.TogoToolbar;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted field
    // name appears in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", TogoToolbar.class);
    target.mLayoutVersion = Utils.findRequiredViewAsType(source, R.id.layout_version, "field 'mLayoutVersion'", HorizontalItemLayout.class);
    target.mLayoutClear = Utils.findRequiredViewAsType(source, R.id.layout_clear, "field 'mLayoutClear'", HorizontalItemLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutVersion = null;
    target.mLayoutClear = null;
  }
}
