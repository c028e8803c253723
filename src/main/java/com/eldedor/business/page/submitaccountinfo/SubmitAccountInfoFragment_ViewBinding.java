/*
 * Wires three clickable views of a SubmitAccountInfoFragment to its handlers. The constructor
 * finds each required view by id, keeps it in a field and installs a debounced click listener that
 * calls the matching fragment method. Unbind later removes those listeners.
 */
package com.eldedor.business.page.submitaccountinfo;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldedor.business.R;

public final class SubmitAccountInfoFragment_ViewBinding implements Unbinder {
  private SubmitAccountInfoFragment target;

  /**
   * These views are kept only so unbind can detach the listeners set on them.
   */
  private View saveView;

  private View remitAccountTypeView;

  private View refundAccountTypeView;

  @UiThread
  public SubmitAccountInfoFragment_ViewBinding(final SubmitAccountInfoFragment target,
      View source) {
    this.target = target;

    View view;

    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClickSave'");
    saveView = view;
    // The debouncing listener drops a rapid repeat click, so one tap runs onClickSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });

    view = Utils.findRequiredView(source, R.id.cell_remit_account_type, "method 'onClickRemitAccountType'");
    remitAccountTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRemitAccountType();
      }
    });

    view = Utils.findRequiredView(source, R.id.cell_refund_account_type, "method 'onClickRefundAccountType'");
    refundAccountTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefundAccountType();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. The first drops the target and then the listeners, whose anonymous
    // classes hold the fragment, so the views no longer keep it reachable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    saveView.setOnClickListener(null);
    saveView = null;
    remitAccountTypeView.setOnClickListener(null);
    remitAccountTypeView = null;
    refundAccountTypeView.setOnClickListener(null);
    refundAccountTypeView = null;
  }
}
