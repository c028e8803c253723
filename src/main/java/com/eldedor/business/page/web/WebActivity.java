/*
 * Hosts a web page screen: it reads the link URL passed under LINK_URL, builds a WebFragment with
 * a WebPresenter for that URL, and places the fragment in the blank layout's content frame.
 */
package com.eldedor.business.page.web;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseActivity;

public class WebActivity extends BaseActivity {
  public static final String LINK_URL = "linkUrl";

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_blank);
    WebFragment fragment = new WebFragment();
    fragment.setPresenter(new WebPresenter(fragment, getStringArgument(LINK_URL)));
    replaceFragment(fragment, R.id.content_frame);
  }
}
