/*
 * Connects a SplashFragment to its inflated view. The constructor finds the required splash image
 * by id and stores it in the fragment's field, and unbind clears that field, throwing if it is
 * called a second time.
 */
package com.eldedor.business.page.splash;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldedor.business.R;

public final class SplashFragment_ViewBinding implements Unbinder {
  private SplashFragment target;

  @UiThread
  public SplashFragment_ViewBinding(SplashFragment target, View source) {
    this.target = target;

    target.mImgSplash = Utils.findRequiredViewAsType(source, R.id.splash_image, "field 'mImgSplash'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplashFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgSplash = null;
  }
}
