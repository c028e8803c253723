/*
 * Connects BaseInformationSubmitFragment's view fields to the inflated layout and wires its
 * category and save clicks. The constructor looks up each view by id, stores it in the fragment,
 * and attaches debounced listeners that call onItemCategoryClicked and onTvSaveClicked, keeping
 * the two clicked views here. unbind reverses this by clearing the fragment fields and detaching
 * both listeners, and it may run only once.
 */
package com.eldedor.business.page.baseinfoedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldedor.business.R;
import com.eldedor.business.widget.nav.HorizontalItemLayout;
import com.eldedor.business.widget.nav.TogoToolbar;

public class BaseInformationSubmitFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private BaseInformationSubmitFragment target;

  /**
   * view2131296485 and view2131296827 hold the two views that carry click listeners, so unbind can
   * detach them.
   */
  private View view2131296485;

  private View view2131296827;

  @UiThread
  public BaseInformationSubmitFragment_ViewBinding(final BaseInformationSubmitFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type; the quoted text names the field in that error.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", TogoToolbar.class);
    target.mTvStateSubmit = Utils.findRequiredViewAsType(source, R.id.tv_state_submit, "field 'mTvStateSubmit'", TextView.class);
    target.mTvStateAudit = Utils.findRequiredViewAsType(source, R.id.tv_state_audit, "field 'mTvStateAudit'", TextView.class);
    target.mTvStateSuccess = Utils.findRequiredViewAsType(source, R.id.tv_state_success, "field 'mTvStateSuccess'", TextView.class);
    target.mItemBrands = Utils.findRequiredViewAsType(source, R.id.item_brands, "field 'mItemBrands'", HorizontalItemLayout.class);
    // Looked up as a plain View and then cast, since the same view serves the field, the listener
    // and view2131296485.
    view = Utils.findRequiredView(source, R.id.item_category, "field 'mItemCategory' and method 'onItemCategoryClicked'");
    target.mItemCategory = Utils.castView(view, R.id.item_category, "field 'mItemCategory'", HorizontalItemLayout.class);
    view2131296485 = view;
    // The debouncing listener ignores a click that follows the previous one too closely, so a
    // quick double tap reaches onItemCategoryClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemCategoryClicked();
      }
    });
    target.mItemCity = Utils.findRequiredViewAsType(source, R.id.item_city, "field 'mItemCity'", HorizontalItemLayout.class);
    target.mItemContract = Utils.findRequiredViewAsType(source, R.id.item_contract, "field 'mItemContract'", HorizontalItemLayout.class);
    target.mItemContractDetail = Utils.findRequiredViewAsType(source, R.id.item_contract_detail, "field 'mItemContractDetail'", HorizontalItemLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onTvSaveClicked'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    view2131296827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvSaveClicked();
      }
    });
    target.mEtContract = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'mEtContract'", EditText.class);
    target.mEtContractDetail = Utils.findRequiredViewAsType(source, R.id.et_contact_detail, "field 'mEtContractDetail'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseInformationSubmitFragment target = this.target;
    // A second unbind call ends here, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mTvStateSubmit = null;
    target.mTvStateAudit = null;
    target.mTvStateSuccess = null;
    target.mItemBrands = null;
    target.mItemCategory = null;
    target.mItemCity = null;
    target.mItemContract = null;
    target.mItemContractDetail = null;
    target.mTvSave = null;
    target.mEtContract = null;
    target.mEtContractDetail = null;

    // Each anonymous listener holds the fragment through target, so leaving it attached would keep
    // the fragment reachable from the view.
    view2131296485.setOnClickListener(null);
    view2131296485 = null;
    view2131296827.setOnClickListener(null);
    view2131296827 = null;
  }
}
