/*
 * Fills the package-private view fields of RegisterSuccessDialog from a source view, looking each
 * one up by id and type. unbind clears those fields and drops the target. A second unbind call
 * throws. It must be given the view inflated from the layout that holds these ids.
 */
package com.eldedor.business.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldedor.business.R;

public class RegisterSuccessDialog_ViewBinding implements Unbinder {
  private RegisterSuccessDialog target;

  @UiThread
  public RegisterSuccessDialog_ViewBinding(RegisterSuccessDialog target, View source) {
    this.target = target;

    // ButterKnife's required lookup fails with an exception when the id is absent from the source
    // or the view has the wrong type, so a bad layout fails at binding time.
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_user_type, "field 'mRadioGroup'", RadioGroup.class);
    target.mTvNegative = Utils.findRequiredViewAsType(source, R.id.tv_negative, "field 'mTvNegative'", TextView.class);
    target.mTvPositive = Utils.findRequiredViewAsType(source, R.id.tv_positive, "field 'mTvPositive'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterSuccessDialog target = this.target;
    // Clearing target before nulling the fields makes any repeat unbind throw instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;
    target.mTvNegative = null;
    target.mTvPositive = null;
  }
}
