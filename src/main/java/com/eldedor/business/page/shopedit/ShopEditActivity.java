/*
 * Hosts the shop edit screen: reads the shop id argument, builds the fragment and its presenter,
 * and forwards activity results to the fragment.
 */
package com.eldedor.business.page.shopedit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseActivity;

/**
 * 店铺信息编辑
 */
public class ShopEditActivity extends BaseActivity {

  public static String SHOP_ID = "shop_id";
  ShopEditFragment fragment;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_blank);

    fragment = new ShopEditFragment();
    // -1 is given as the default shop id for when the argument is absent.
    ShopEditPresenter presenter = new ShopEditPresenter(fragment, this.getIntArgument(SHOP_ID, -1));
    fragment.setPresenter(presenter);
    replaceFragment(fragment, R.id.content_frame);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarding lets the fragment, and through it the presenter, see results delivered to this
    // activity.
    fragment.onActivityResult(requestCode, resultCode, data);
  }
}
