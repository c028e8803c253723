/*
 * Binds NormalDialog's title and two button views from the inflated layout and routes button
 * clicks to onClickCancel and onClickConfirm. The constructor requires all three ids to be present
 * as TextViews. Each button view is also kept so that unbind can remove its click listener. unbind
 * nulls everything and throws IllegalStateException on a second call.
 */
package com.eldedor.business.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldedor.business.R;

public class NormalDialog_ViewBinding implements Unbinder {
  private NormalDialog target;

  /**
   * Holds the cancel button view only so unbind can detach its click listener.
   */
  private View view2131296792;

  /**
   * Holds the confirm button view for the same reason.
   */
  private View view2131296794;

  @UiThread
  public NormalDialog_ViewBinding(NormalDialog target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClickCancel'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    view2131296792 = view;
    // ButterKnife's debouncing listener ignores a click that follows another too quickly, so a
    // fast double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onClickConfirm'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    view2131296794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalDialog target = this.target;
    // A null target marks bindings already cleared, so a repeated unbind fails here instead of
    // touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvCancel = null;
    target.mTvConfirm = null;

    // Removing the listeners stops later clicks from reaching the now-unbound dialog object.
    view2131296792.setOnClickListener(null);
    view2131296792 = null;
    view2131296794.setOnClickListener(null);
    view2131296794 = null;
  }
}
