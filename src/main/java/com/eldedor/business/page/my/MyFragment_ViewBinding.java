/*
 * Connects MyFragment to its layout. It assigns the toolbar and two item rows to fields and
 * attaches debounced click listeners that call the fragment's version, setting, suggestion and
 * quit handlers. The setting, suggestion and quit rows are looked up only for their listeners, so
 * they get no field. unbind clears the fields and each stored listener once, and a second call
 * throws.
 */
package com.eldedor.business.page.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldedor.business.R;
import com.eldedor.business.widget.nav.HorizontalItemLayout;
import com.eldedor.business.widget.nav.TogoToolbar;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  private View view2131296543;

  private View view2131296534;

  private View view2131296541;

  private View view2131296820;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", TogoToolbar.class);
    // The version row is both a field and a click target, so it is found once, cast, and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.layout_version, "field 'mLayoutVersion' and method 'onClickVersion'");
    target.mLayoutVersion = Utils.castView(view, R.id.layout_version, "field 'mLayoutVersion'", HorizontalItemLayout.class);
    view2131296543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVersion();
      }
    });
    // No listener is attached here; the fragment sets the row's right-image listener itself.
    target.mLayoutClear = Utils.findRequiredViewAsType(source, R.id.layout_clear, "field 'mLayoutClear'", HorizontalItemLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_setting, "method 'onClickSetting'");
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_suggestion, "method 'onClickSuggestion'");
    view2131296541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSuggestion();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quit_user, "method 'onClickQuit'");
    view2131296820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQuit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutVersion = null;
    target.mLayoutClear = null;

    // Removing each click listener drops the anonymous listener that captures the target fragment.
    view2131296543.setOnClickListener(null);
    view2131296543 = null;
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131296541.setOnClickListener(null);
    view2131296541 = null;
    view2131296820.setOnClickListener(null);
    view2131296820 = null;
  }
}
