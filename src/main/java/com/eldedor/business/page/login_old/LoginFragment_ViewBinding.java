/*
 * Connects LoginFragment to its layout. It finds each required view under the source root, casts
 * it and assigns it to the fragment's fields. It then attaches text watchers to the two inputs and
 * debounced click listeners to the two buttons, and each one calls the matching fragment method.
 * The views and watchers are kept in fields so unbind can detach the same listener objects. unbind
 * must run only once, because it clears the target and a second call throws.
 */
package com.eldedor.business.page.login_old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldedor.business.R;
import com.eldedor.business.widget.nav.TogoToolbar;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind treats null as the sign that the bindings are already cleared.
   */
  private LoginFragment target;

  private View view2131296392;

  /**
   * The same watcher instance has to be passed to removeTextChangedListener, so it is stored here.
   */
  private TextWatcher view2131296392TextWatcher;

  private View view2131296395;

  private TextWatcher view2131296395TextWatcher;

  private View view2131296807;

  private View view2131296801;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // The toolbar only needs a field, so the lookup and the typed cast happen in one call; the
    // description string names the view if the lookup fails.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", TogoToolbar.class);
    // The phone field needs both a field and a listener, so the view is found once, cast
    // separately, and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'mEtPhone' and method 'afterPhoneChanged'");
    target.mEtPhone = Utils.castView(view, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    view2131296392 = view;
    view2131296392TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      // Only the after-change callback calls the fragment; the other two callbacks stay empty.
      @Override
      public void afterTextChanged(Editable p0) {
        target.afterPhoneChanged();
      }
    };
    ((TextView) view).addTextChangedListener(view2131296392TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_ver_code, "field 'mEtVerCode' and method 'afterVerCodeChanged'");
    target.mEtVerCode = Utils.castView(view, R.id.et_ver_code, "field 'mEtVerCode'", EditText.class);
    view2131296395 = view;
    view2131296395TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterVerCodeChanged();
      }
    };
    ((TextView) view).addTextChangedListener(view2131296395TextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'mTvLogin' and method 'onViewClicked'");
    target.mTvLogin = Utils.castView(view, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    view2131296807 = view;
    // The debounced listener suppresses rapid repeat clicks, so a quick double tap does not run
    // the login handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_ver, "field 'mTvGetVerifyCode' and method 'onClickGetVerifyCode'");
    target.mTvGetVerifyCode = Utils.castView(view, R.id.tv_get_ver, "field 'mTvGetVerifyCode'", TextView.class);
    view2131296801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetVerifyCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared so the fragment keeps no references to the released views.
    target.mToolbar = null;
    target.mEtPhone = null;
    target.mEtVerCode = null;
    target.mTvLogin = null;
    target.mTvGetVerifyCode = null;

    ((TextView) view2131296392).removeTextChangedListener(view2131296392TextWatcher);
    // The watcher was removed just before this, so the input no longer calls back into the
    // fragment.
    view2131296392TextWatcher = null;
    view2131296392 = null;
    ((TextView) view2131296395).removeTextChangedListener(view2131296395TextWatcher);
    view2131296395TextWatcher = null;
    view2131296395 = null;
    // Clearing the listener releases the anonymous listener, which captures the target fragment.
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
    view2131296801.setOnClickListener(null);
    view2131296801 = null;
  }
}
