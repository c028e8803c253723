/*
 * Connects the views of a qualification-editing fragment's layout to that fragment's fields, and
 * routes view events to its handler methods. The constructor finds each required view under the
 * source view and stores it in a target field. For each interactive view it attaches a listener
 * that calls one target method, and keeps the view, plus any text watcher, in this object.
 * unbind() undoes all of this once: it nulls the target's fields, detaches exactly the listeners
 * that were added, and drops its own references. A second call throws.
 */
package com.eldedor.business.page.qualificationinfoedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldedor.business.R;
import com.eldedor.business.widget.nav.HorizontalItemLayout;
import com.eldedor.business.widget.nav.TogoToolbar;
import com.eldedor.business.widget.view.GridPhotoView;

public class QualificationInfoEditFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is non-null from construction until unbind(), and unbind() uses
   * that null to detect a repeated call.
   */
  private QualificationInfoEditFragment target;

  /**
   * Holds the unified switch so unbind() can clear its checked-change listener. Each other view7f…
   * View field plays the same role for the view assigned to it in the constructor.
   */
  private View view7f0901af;

  private View view7f0900ee;

  private View view7f090089;

  /**
   * Kept because removeTextChangedListener only removes the very instance that was added, so
   * unbind() needs this object and not a new watcher.
   */
  private TextWatcher view7f090089TextWatcher;

  private View view7f0900ea;

  private View view7f0900bd;

  private View view7f0900e1;

  private View view7f09008a;

  private TextWatcher view7f09008aTextWatcher;

  private View view7f0900eb;

  private View view7f0900d0;

  private View view7f0900ec;

  private View view7f09023b;

  /**
   * Runs on the UI thread. Any lookup throws if the id is absent from source or the view has the
   * wrong type, and the quoted string names the field and method in that error.
   */
  @UiThread
  public QualificationInfoEditFragment_ViewBinding(final QualificationInfoEditFragment target,
                                                   View source) {
    this.target = target;

    // Scratch reference reused for each view that needs both a field assignment and a listener.
    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", TogoToolbar.class);
    target.mEtCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'mEtCompanyName'", EditText.class);
    target.mItemCompanyName = Utils.findRequiredViewAsType(source, R.id.item_company_name, "field 'mItemCompanyName'", HorizontalItemLayout.class);
    // Looked up as a plain View first so the same reference can be cast into the field, stored in
    // view7f0901af and given a listener.
    view = Utils.findRequiredView(source, R.id.switch_unified, "field 'mSwitchUnified' and method 'onUnifiedCheckChanged'");
    target.mSwitchUnified = Utils.castView(view, R.id.switch_unified, "field 'mSwitchUnified'", Switch.class);
    view7f0901af = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the new checked state is passed on; the CompoundButton argument is dropped. The
        // listener also fires when the state changes through setChecked, not just through a user
        // tap.
        target.onUnifiedCheckChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_unified, "field 'mItemUnified' and method 'onItemUnifiedClicked'");
    target.mItemUnified = Utils.castView(view, R.id.item_unified, "field 'mItemUnified'", HorizontalItemLayout.class);
    view7f0900ee = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive in quick succession, so
    // a fast double tap reaches onItemUnifiedClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemUnifiedClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_social_code, "field 'mEtSocialCode' and method 'onSocialCodeChange'");
    target.mEtSocialCode = Utils.castView(view, R.id.et_social_code, "field 'mEtSocialCode'", EditText.class);
    view7f090089 = view;
    // Built and stored in a field before it is added, so the same instance can later be removed.
    view7f090089TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Called after every edit, with the whole current text. The Editable is passed through
        // castParam as a CharSequence, and the other two callbacks stay empty.
        target.onSocialCodeChange(Utils.castParam(s, "afterTextChanged", 0, "onSocialCodeChange", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(view7f090089TextWatcher);
    view = Utils.findRequiredView(source, R.id.item_social_code, "field 'mItemSocialCode' and method 'onItemSocialCodeClicked'");
    target.mItemSocialCode = Utils.castView(view, R.id.item_social_code, "field 'mItemSocialCode'", HorizontalItemLayout.class);
    view7f0900ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // As with the other debounced items, the click carries no view argument to the handler.
        target.onItemSocialCodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_business_license, "field 'mImgBusinessLicense' and method 'onImgBusinessLicenseClicked'");
    target.mImgBusinessLicense = Utils.castView(view, R.id.img_business_license, "field 'mImgBusinessLicense'", ImageView.class);
    view7f0900bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Tapping the licence image and tapping its row item go to two separate handlers.
        target.onImgBusinessLicenseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_business_license, "field 'mItemBusinessLicense' and method 'onItemBusinessLicenseClicked'");
    target.mItemBusinessLicense = Utils.castView(view, R.id.item_business_license, "field 'mItemBusinessLicense'", HorizontalItemLayout.class);
    view7f0900e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemBusinessLicenseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_tax_account, "field 'mEtTaxAccount' and method 'onTaxAccountChange'");
    target.mEtTaxAccount = Utils.castView(view, R.id.et_tax_account, "field 'mEtTaxAccount'", EditText.class);
    view7f09008a = view;
    view7f09008aTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Same pattern as the social code field: onTaxAccountChange receives the full text after
        // each change.
        target.onTaxAccountChange(Utils.castParam(s, "afterTextChanged", 0, "onTaxAccountChange", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(view7f09008aTextWatcher);
    view = Utils.findRequiredView(source, R.id.item_tax_account, "field 'mItemTaxAccount' and method 'onItemTaxAccountClicked'");
    target.mItemTaxAccount = Utils.castView(view, R.id.item_tax_account, "field 'mItemTaxAccount'", HorizontalItemLayout.class);
    view7f0900eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemTaxAccountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_tax_card, "field 'mImgTaxCard' and method 'onImgTaxCardClicked'");
    target.mImgTaxCard = Utils.castView(view, R.id.img_tax_card, "field 'mImgTaxCard'", ImageView.class);
    view7f0900d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tax card image and its row item likewise map to two separate handlers.
        target.onImgTaxCardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_tax_card, "field 'mItemTaxCard' and method 'onItemTaxCardClicked'");
    target.mItemTaxCard = Utils.castView(view, R.id.item_tax_card, "field 'mItemTaxCard'", HorizontalItemLayout.class);
    view7f0900ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemTaxCardClicked();
      }
    });
    // These four views get no listeners; they are only assigned, so unbind() just nulls their
    // fields.
    target.mLayoutTax = Utils.findRequiredViewAsType(source, R.id.layout_tax, "field 'mLayoutTax'", LinearLayout.class);
    target.mGridCardTrademark = Utils.findRequiredViewAsType(source, R.id.grid_card_trademark, "field 'mGridCardTrademark'", GridPhotoView.class);
    target.mGridCardBrand = Utils.findRequiredViewAsType(source, R.id.grid_card_brand, "field 'mGridCardBrand'", GridPhotoView.class);
    // The save button uses the same lookup, cast, store and debounced-click pattern as the items
    // above.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onTvSaveClicked'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    view7f09023b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvSaveClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared right away while the fragment's fields are
    // still reachable.
    QualificationInfoEditFragment target = this.target;
    // Guards against a second unbind(), which would otherwise dereference the views already set to
    // null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field assigned in the constructor is set to null, so the fragment stops
    // referencing the view tree.
    target.mToolBar = null;
    target.mEtCompanyName = null;
    target.mItemCompanyName = null;
    target.mSwitchUnified = null;
    target.mItemUnified = null;
    target.mEtSocialCode = null;
    target.mItemSocialCode = null;
    target.mImgBusinessLicense = null;
    target.mItemBusinessLicense = null;
    target.mEtTaxAccount = null;
    target.mItemTaxAccount = null;
    target.mImgTaxCard = null;
    target.mItemTaxCard = null;
    target.mLayoutTax = null;
    target.mGridCardTrademark = null;
    target.mGridCardBrand = null;
    target.mTvSave = null;

    ((CompoundButton) view7f0901af).setOnCheckedChangeListener(null);
    // Each listener is detached before its view reference is dropped, because once the field is
    // null the view can no longer be reached to detach it.
    view7f0901af = null;
    view7f0900ee.setOnClickListener(null);
    view7f0900ee = null;
    ((TextView) view7f090089).removeTextChangedListener(view7f090089TextWatcher);
    // The watcher is nulled only after the removal above, because removal matches the exact
    // instance that was added.
    view7f090089TextWatcher = null;
    view7f090089 = null;
    view7f0900ea.setOnClickListener(null);
    view7f0900ea = null;
    view7f0900bd.setOnClickListener(null);
    view7f0900bd = null;
    view7f0900e1.setOnClickListener(null);
    view7f0900e1 = null;
    ((TextView) view7f09008a).removeTextChangedListener(view7f09008aTextWatcher);
    // Same removal order as for the social code watcher: remove first, then drop the watcher and
    // the view.
    view7f09008aTextWatcher = null;
    view7f09008a = null;
    view7f0900eb.setOnClickListener(null);
    view7f0900eb = null;
    view7f0900d0.setOnClickListener(null);
    view7f0900d0 = null;
    view7f0900ec.setOnClickListener(null);
    view7f0900ec = null;
    // The save button is detached last. After this, every listener the constructor attached has
    // been removed.
    view7f09023b.setOnClickListener(null);
    view7f09023b = null;
  }
}
