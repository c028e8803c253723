/*
 * Connects the fragment's annotated fields and handlers to the views inside a given root. Each
 * view is looked up by id and cast to its field type. Edit fields get a text watcher that calls
 * the matching change handler. Rows, images and the save button get click listeners that call the
 * fragment. Every view that receives a listener is kept, so unbind can remove exactly those
 * listeners and then clear the fragment's fields.
 */
package com.eldedor.business.page.operatorsinfoedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldedor.business.R;
import com.eldedor.business.widget.nav.HorizontalItemLayout;
import com.eldedor.business.widget.nav.TogoToolbar;

public class OperatorsInfoEditFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a second call.
   */
  private OperatorsInfoEditFragment target;

  /**
   * View and watcher references are kept only so unbind can detach the same listener objects that
   * were attached.
   */
  private View viewContact;
  private TextWatcher viewContactTextWatcher;
  private View viewContactDetail;
  private TextWatcher viewContactDetailTextWatcher;
  private View viewCard;
  private TextWatcher viewCardTextWatcher;
  private View viewImgCardFont;
  private View viewItemCardFont;
  private View viewImgCardRear;
  private View viewItemCardRear;
  private View viewTvSave;
  private View viewItemContract;
  private View viewItemContractDetail;

  @UiThread
  public OperatorsInfoEditFragment_ViewBinding(final OperatorsInfoEditFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field if the id is missing from the
    // layout, rather than leaving the field null.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", TogoToolbar.class);
    view = Utils.findRequiredView(source, R.id.et_contact, "field 'mEtContract' and method 'onContactTextChange'");
    target.mEtContract = Utils.castView(view, R.id.et_contact, "field 'mEtContract'", EditText.class);
    viewContact = view;
    // Only afterTextChanged does any work, so the fragment sees the text after each change,
    // including changes made with setText.
    viewContactTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // The Editable is passed on as the CharSequence that the handler expects.
        target.onContactTextChange(Utils.castParam(p0, "afterTextChanged", 0, "onContactTextChange", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(viewContactTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_contact_detail, "field 'mEtContractDetail' and method 'onContactDetailTextChange'");
    target.mEtContractDetail = Utils.castView(view, R.id.et_contact_detail, "field 'mEtContractDetail'", EditText.class);
    viewContactDetail = view;
    viewContactDetailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onContactDetailTextChange(Utils.castParam(p0, "afterTextChanged", 0, "onContactDetailTextChange", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(viewContactDetailTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_card, "field 'mEtCard' and method 'onCardChange'");
    target.mEtCard = Utils.castView(view, R.id.et_card, "field 'mEtCard'", EditText.class);
    viewCard = view;
    viewCardTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onCardChange(Utils.castParam(p0, "afterTextChanged", 0, "onCardChange", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(viewCardTextWatcher);
    // No handler is attached to this row, so its view is not kept for unbind.
    target.mItemCard = Utils.findRequiredViewAsType(source, R.id.item_card, "field 'mItemCard'", HorizontalItemLayout.class);
    view = Utils.findRequiredView(source, R.id.img_card_font, "field 'mImgCardFont' and method 'onImgCardFontClicked'");
    target.mImgCardFont = Utils.castView(view, R.id.img_card_font, "field 'mImgCardFont'", ImageView.class);
    viewImgCardFont = view;
    // A debouncing listener drops taps that arrive before the previous click has finished being
    // handled, so a quick double tap calls the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgCardFontClicked();
      }
    });
    // The row opens the photo popup through the fragment, while the image above opens the enlarged
    // photo.
    view = Utils.findRequiredView(source, R.id.item_card_font, "field 'mItemCardFont' and method 'onItemCardFontClicked'");
    target.mItemCardFont = Utils.castView(view, R.id.item_card_font, "field 'mItemCardFont'", HorizontalItemLayout.class);
    viewItemCardFont = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemCardFontClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_card_rear, "field 'mImgCardRear' and method 'onImgCardRearClicked'");
    target.mImgCardRear = Utils.castView(view, R.id.img_card_rear, "field 'mImgCardRear'", ImageView.class);
    viewImgCardRear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgCardRearClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_card_rear, "field 'mItemCardRear' and method 'onItemCardRearClicked'");
    target.mItemCardRear = Utils.castView(view, R.id.item_card_rear, "field 'mItemCardRear'", HorizontalItemLayout.class);
    viewItemCardRear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemCardRearClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onTvSaveClicked'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvSaveClicked();
      }
    });
    // This row is bound only for its click; no field holds it, and the handler moves focus to the
    // contact field.
    view = Utils.findRequiredView(source, R.id.item_contract, "method 'onMItemContractClicked'");
    viewItemContract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMItemContractClicked();
      }
    });
    // Same as the contact row, but it focuses the contact detail field.
    view = Utils.findRequiredView(source, R.id.item_contract_detail, "method 'onItemContractDetailClicked'");
    viewItemContractDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemContractDetailClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OperatorsInfoEditFragment target = this.target;
    // A second unbind fails here instead of clearing already-cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the guard above stops any later call.
    this.target = null;

    // Clearing the fragment's view fields stops it from holding views after they are released.
    target.mToolBar = null;
    target.mEtContract = null;
    target.mEtContractDetail = null;
    target.mEtCard = null;
    target.mItemCard = null;
    target.mImgCardFont = null;
    target.mItemCardFont = null;
    target.mImgCardRear = null;
    target.mItemCardRear = null;
    target.mTvSave = null;

    ((TextView) viewContact).removeTextChangedListener(viewContactTextWatcher);
    // The watchers were removed just above from the same views they were added to, and dropping
    // the watcher and view references releases the anonymous classes that hold the fragment.
    viewContactTextWatcher = null;
    viewContact = null;
    ((TextView) viewContactDetail).removeTextChangedListener(viewContactDetailTextWatcher);
    viewContactDetailTextWatcher = null;
    viewContactDetail = null;
    ((TextView) viewCard).removeTextChangedListener(viewCardTextWatcher);
    viewCardTextWatcher = null;
    viewCard = null;
    // Clearing each click listener releases its reference to the fragment before the view
    // reference is dropped.
    viewImgCardFont.setOnClickListener(null);
    viewImgCardFont = null;
    viewItemCardFont.setOnClickListener(null);
    viewItemCardFont = null;
    viewImgCardRear.setOnClickListener(null);
    viewImgCardRear = null;
    viewItemCardRear.setOnClickListener(null);
    viewItemCardRear = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewItemContract.setOnClickListener(null);
    viewItemContract = null;
    viewItemContractDetail.setOnClickListener(null);
    viewItemContractDetail = null;
  }
}
