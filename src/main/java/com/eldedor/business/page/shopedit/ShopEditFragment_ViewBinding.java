/*
 * Binds ShopEditFragment's eight view fields to views found by id, and attaches click listeners on
 * the region text and submit button that call onAddressClicked and onSubmitClicked. unbind clears
 * the fields and listeners and may run only once. The fragment's @BindView and @OnClick
 * annotations must stay in step with the ids used here.
 */
package com.eldedor.business.page.shopedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldedor.business.R;
import com.eldedor.business.widget.nav.TogoToolbar;
import com.eldedor.business.widget.view.GridPhotoView;

public class ShopEditFragment_ViewBinding implements Unbinder {
  private ShopEditFragment target;

  private View mAddressClickView;

  private View mSubmitClickView;

  @UiThread
  public ShopEditFragment_ViewBinding(final ShopEditFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", TogoToolbar.class);
    target.mEditShopName = Utils.findRequiredViewAsType(source, R.id.edit_shop_name, "field 'mEditShopName'", EditText.class);
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEditPhone'", EditText.class);
    // One lookup serves both the field and the click method, which is why the error message names
    // both.
    view = Utils.findRequiredView(source, R.id.tv_input_shop_region, "field 'mTvInputShopAddress' and method 'onAddressClicked'");
    target.mTvInputShopAddress = Utils.castView(view, R.id.tv_input_shop_region, "field 'mTvInputShopAddress'", TextView.class);
    // Kept so unbind can remove the listener later.
    mAddressClickView = view;
    // The debouncing listener filters clicks that arrive in quick succession, so a fast double tap
    // yields one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressClicked();
      }
    });
    target.mEditStreet = Utils.findRequiredViewAsType(source, R.id.edit_street, "field 'mEditStreet'", EditText.class);
    target.mEditFloor = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'mEditFloor'", EditText.class);
    target.mGridImages = Utils.findRequiredViewAsType(source, R.id.grid_images, "field 'mGridImages'", GridPhotoView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit_shop, "field 'mTvSubmitShop' and method 'onSubmitClicked'");
    target.mTvSubmitShop = Utils.castView(view, R.id.tv_submit_shop, "field 'mTvSubmitShop'", TextView.class);
    mSubmitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mEditShopName = null;
    target.mEditPhone = null;
    target.mTvInputShopAddress = null;
    target.mEditStreet = null;
    target.mEditFloor = null;
    target.mGridImages = null;
    target.mTvSubmitShop = null;

    // Removing the listeners stops the views from holding a reference to the fragment.
    mAddressClickView.setOnClickListener(null);
    mAddressClickView = null;
    mSubmitClickView.setOnClickListener(null);
    mSubmitClickView = null;
  }
}
