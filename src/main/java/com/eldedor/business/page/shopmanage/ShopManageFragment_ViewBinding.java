/*
 * Binds the shop management fragment's views by id, failing if one is missing or has another type,
 * and wires the add shop label to onClickAddShop. unbind clears those fields and the click
 * listener; a second call throws IllegalStateException.
 */
package com.eldedor.business.page.shopmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldedor.business.R;
import com.eldedor.business.widget.nav.TogoToolbar;

public class ShopManageFragment_ViewBinding implements Unbinder {
  private ShopManageFragment target;

  private View tvAddShopView;

  @UiThread
  public ShopManageFragment_ViewBinding(final ShopManageFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", TogoToolbar.class);
    target.mRecyclerShopManage = Utils.findRequiredViewAsType(source, R.id.recycler_shop_manage, "field 'mRecyclerShopManage'", RecyclerView.class);
    // The add shop view is kept in a field because unbind must remove its click listener after the
    // fragment's fields are nulled.
    view = Utils.findRequiredView(source, R.id.tv_add_shop, "field 'mTvAddShop' and method 'onClickAddShop'");
    target.mTvAddShop = Utils.castView(view, R.id.tv_add_shop, "field 'mTvAddShop'", TextView.class);
    tvAddShopView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before its reset has run,
    // which limits double taps on the add button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddShop();
      }
    });
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopManageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here marks the binding as cleared, which is what the check above tests on a
    // repeat call.
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerShopManage = null;
    target.mTvAddShop = null;
    target.mLayoutEmpty = null;

    tvAddShopView.setOnClickListener(null);
    tvAddShopView = null;
  }
}
