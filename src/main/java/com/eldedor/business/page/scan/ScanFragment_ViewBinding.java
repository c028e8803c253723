/*
 * Fills the toolbar and not-found hint fields of ScanFragment from a root view and clears them on
 * unbind. Each lookup fails when its id is missing or the view has another type. unbind nulls both
 * fields and the target, and calling it a second time throws IllegalStateException.
 */
package com.eldedor.business.page.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldedor.business.R;
import com.eldedor.business.widget.nav.TogoToolbar;

public class ScanFragment_ViewBinding implements Unbinder {
  private ScanFragment target;

  @UiThread
  public ScanFragment_ViewBinding(ScanFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", TogoToolbar.class);
    target.mTvQrCodeNotFound = Utils.findRequiredViewAsType(source, R.id.tvQrCodeNotFound, "field 'mTvQrCodeNotFound'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvQrCodeNotFound = null;
  }
}
