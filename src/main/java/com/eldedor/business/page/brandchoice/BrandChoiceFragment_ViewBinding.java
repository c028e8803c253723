/*
 * Connects the fragment's annotated view fields and click handlers to views in the inflated
 * layout, and releases them on unbind. The constructor looks up each required view by id and casts
 * it to the field's type. It keeps the search icon and confirm button views so their listeners can
 * be cleared later, and wraps their clicks in debouncing listeners that call onViewClicked and
 * onSureClicked. unbind may run once; a second call throws.
 */
package com.eldedor.business.page.brandchoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldedor.business.R;
import com.eldedor.business.widget.nav.TogoToolbar;
import com.eldedor.business.widget.view.MaxHeightScrollView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class BrandChoiceFragment_ViewBinding implements Unbinder {
  private BrandChoiceFragment target;

  /**
   * Kept only so unbind can clear this view's click listener; sureView serves the same purpose for
   * the confirm button.
   */
  private View imgSearchView;

  private View sureView;

  @UiThread
  public BrandChoiceFragment_ViewBinding(final BrandChoiceFragment target, View source) {
    this.target = target;

    // A required lookup fails when the view is missing, and the description string names the field
    // in the error.
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_search, "field 'mImgSearch' and method 'onViewClicked'");
    target.mImgSearch = Utils.castView(view, R.id.img_search, "field 'mImgSearch'", ImageView.class);
    imgSearchView = view;
    // The debouncing wrapper suppresses rapid repeat clicks before calling the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.mRecyclerSearchResult = Utils.findRequiredViewAsType(source, R.id.recycler_search_result, "field 'mRecyclerSearchResult'", RecyclerView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", TogoToolbar.class);
    target.mTvEmptyTip = Utils.findRequiredViewAsType(source, R.id.tv_empty_tip, "field 'mTvEmptyTip'", TextView.class);
    target.mLayoutChoiceBrand = Utils.findRequiredViewAsType(source, R.id.layout_choice_brand, "field 'mLayoutChoiceBrand'", TagFlowLayout.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'mTvOk' and method 'onSureClicked'");
    target.mTvOk = Utils.castView(view, R.id.tv_sure, "field 'mTvOk'", TextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSureClicked();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", MaxHeightScrollView.class);
    target.mLayoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'mLayoutSearch'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandChoiceFragment target = this.target;
    // target is set to null right after this check, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to views of the released layout.
    target.mEtContent = null;
    target.mImgSearch = null;
    target.mRecyclerSearchResult = null;
    target.mToolBar = null;
    target.mTvEmptyTip = null;
    target.mLayoutChoiceBrand = null;
    target.mLayoutBottom = null;
    target.mTvOk = null;
    target.mScrollView = null;
    target.mLayoutSearch = null;

    // Clearing the listeners removes the views' references back to the fragment through the
    // anonymous listener classes.
    imgSearchView.setOnClickListener(null);
    imgSearchView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
