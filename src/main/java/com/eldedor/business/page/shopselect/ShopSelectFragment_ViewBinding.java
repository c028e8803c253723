/*
 * Finds the toolbar, shop list and empty layout of the shop selection fragment by id, failing if
 * one is missing or has another type. unbind nulls them again.
 */
package com.eldedor.business.page.shopselect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldedor.business.R;
import com.eldedor.business.widget.nav.TogoToolbar;

public class ShopSelectFragment_ViewBinding implements Unbinder {
  private ShopSelectFragment target;

  @UiThread
  public ShopSelectFragment_ViewBinding(ShopSelectFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", TogoToolbar.class);
    target.mRecyclerViewShop = Utils.findRequiredViewAsType(source, R.id.recycler_view_shop, "field 'mRecyclerViewShop'", RecyclerView.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopSelectFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerViewShop = null;
    target.mLayoutEmpty = null;
  }
}
