/*
 * Assigns CommonTextDialog's four text views from the inflated dialog view and clears them again
 * on unbind. The constructor looks up each view by id and type and fails if one is missing. unbind
 * nulls the fields.
 */
package com.eldedor.business.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldedor.business.R;

public class CommonTextDialog_ViewBinding implements Unbinder {
  private CommonTextDialog target;

  @UiThread
  public CommonTextDialog_ViewBinding(CommonTextDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_sub_title, "field 'tvSubTitle'", TextView.class);
    target.tvNegative = Utils.findRequiredViewAsType(source, R.id.tv_dialog_negative, "field 'tvNegative'", TextView.class);
    target.tvPositive = Utils.findRequiredViewAsType(source, R.id.tv_dialog_positive, "field 'tvPositive'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonTextDialog target = this.target;
    // The target reference serves as the bound flag: it is cleared next, so a second unbind finds
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvNegative = null;
    target.tvPositive = null;
  }
}
