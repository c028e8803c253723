/*
 * Connects the view fields and the two click handlers of ReviewingMaterialFragment to views found
 * under a given root, and undoes this on unbind. The constructor looks up each required view by id
 * and casts it to its field's type. It also attaches debounced click listeners to the rectify and
 * go-home buttons, which call onRectifyClicked and onGoHomeClicked. Those two button views are
 * kept in their own fields so unbind can detach the listeners. unbind nulls every bound field and
 * the target, and a second call throws IllegalStateException.
 */
package com.eldedor.business.page.reviewmaterial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldedor.business.R;
import com.eldedor.business.widget.nav.TogoToolbar;

public class ReviewingMaterialFragment_ViewBinding implements Unbinder {
  private ReviewingMaterialFragment target;

  /**
   * Rectify button kept so unbind can remove its click listener.
   */
  private View view2131296319;

  /**
   * Go-home button kept so unbind can remove its click listener.
   */
  private View view2131296318;

  @UiThread
  public ReviewingMaterialFragment_ViewBinding(final ReviewingMaterialFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description is used in the error raised when the id is missing from the layout or
    // the view is of another type.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", TogoToolbar.class);
    target.mTvStateAudit = Utils.findRequiredViewAsType(source, R.id.tv_state_audit, "field 'mTvStateAudit'", TextView.class);
    target.mTvStateSuccess = Utils.findRequiredViewAsType(source, R.id.tv_state_success, "field 'mTvStateSuccess'", TextView.class);
    target.mTvSubmitState = Utils.findRequiredViewAsType(source, R.id.tv_submit_state, "field 'mTvSubmitState'", TextView.class);
    target.mTvReviewMessage = Utils.findRequiredViewAsType(source, R.id.tv_review_message, "field 'mTvReviewMessage'", TextView.class);
    target.mTvReviewCaption = Utils.findRequiredViewAsType(source, R.id.tv_review_caption, "field 'mTvReviewCaption'", TextView.class);
    // The view is found once as a plain View and then cast, because the same view is used both for
    // the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.btn_rectify, "field 'mBtnRectify' and method 'onRectifyClicked'");
    target.mBtnRectify = Utils.castView(view, R.id.btn_rectify, "field 'mBtnRectify'", Button.class);
    view2131296319 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so one
    // burst of taps calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRectifyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_home, "field 'mBtnGoHome' and method 'onGoHomeClicked'");
    target.mBtnGoHome = Utils.castView(view, R.id.btn_go_home, "field 'mBtnGoHome'", Button.class);
    view2131296318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGoHomeClicked();
      }
    });
    target.mImgSubmitState = Utils.findRequiredViewAsType(source, R.id.img_submit_state, "field 'mImgSubmitState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewingMaterialFragment target = this.target;
    // Checking for null makes a second unbind throw instead of doing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mTvStateAudit = null;
    target.mTvStateSuccess = null;
    target.mTvSubmitState = null;
    target.mTvReviewMessage = null;
    target.mTvReviewCaption = null;
    target.mBtnRectify = null;
    target.mBtnGoHome = null;
    target.mImgSubmitState = null;

    // The listeners hold the fragment through the captured target, so removing them drops that
    // reference along with the nulled fields.
    view2131296319.setOnClickListener(null);
    view2131296319 = null;
    view2131296318.setOnClickListener(null);
    view2131296318 = null;
  }
}
