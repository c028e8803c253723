/*
 * Fills the package-private view fields of HorizontalItemLayout by id from a source view and
 * clears them again in unbind. The one-argument constructor uses the layout itself as the source,
 * because the row inflates its children into itself. After unbind the target is dropped, and a
 * second unbind throws.
 */
package com.eldedor.business.widget.nav;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldedor.business.R;

public class HorizontalItemLayout_ViewBinding implements Unbinder {
  private HorizontalItemLayout target;

  @UiThread
  public HorizontalItemLayout_ViewBinding(HorizontalItemLayout target) {
    this(target, target);
  }

  @UiThread
  public HorizontalItemLayout_ViewBinding(HorizontalItemLayout target, View source) {
    this.target = target;

    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
    // The mask is looked up without a type check because the field is a plain View.
    target.mViewMask = Utils.findRequiredView(source, R.id.view_mask, "field 'mViewMask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HorizontalItemLayout target = this.target;
    // Clearing target before the fields makes a repeat unbind fail with an exception instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLeft = null;
    target.mTvRight = null;
    target.mImgRight = null;
    target.mViewMask = null;
  }
}
