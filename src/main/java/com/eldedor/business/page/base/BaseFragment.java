/*
 * Base for fragments in a presenter–view pattern. The fragment holds a presenter of type T and
 * forwards onStart, onPause and onDestroy to its start, pause and destroy. Unless it is marked
 * nested, the fragment retains itself across configuration changes and reports page visits to
 * Umeng analytics. It also supplies view helpers (a loading dialog, toasts, keyboard control),
 * navigation through Router, and a logout sequence. onDestroyView dismisses the dialog and unbinds
 * views, after which noActive reports true.
 */
package com.eldedor.business.page.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.eldedor.andromeda.kit.validate.ValidateKit;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.profile.ProfileDataSource;
import com.eldedor.business.model.shop.ShopLogic;
import com.eldedor.business.page.my.LogoutEvent;
import com.eldedor.business.router.Router;
import com.eldedor.business.widget.dialog.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment<T extends BasePresenterInterface> extends Fragment {
    /**
     * -1 means no result is expected; any code above it starts the activity for a result.
     */
    private static final int DEFAULT_REQUEST_CODE = -1;

    protected Unbinder mUnbinder;
    /**
     * Read in onCreate, so setNested must be called before then to affect retention; it also gates
     * the analytics calls.
     */
    private boolean mIsNested = false;
    /**
     * Set by setPresenter; each lifecycle hook null-checks it, so a fragment without a presenter
     * still works.
     */
    public T mPresenter;
    /**
     * The single loading dialog; showLoadingIndicator replaces it and onDestroyView drops it.
     */
    private Dialog mDialog;

    public void setNested(boolean isNested) {
        this.mIsNested = isNested;
    }

    public void showDebugMsg(String msg) {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null)
            mPresenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null)
            mPresenter.pause();
        // The presenter is paused even with no activity attached; only the analytics call needs
        // one.
        if (this.getActivity() == null) {
            return;
        }
        // Only top-level, visible fragments report to analytics.
        if (!mIsNested && !isHidden()) {
            MobclickAgent.onPause(this.getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.getActivity() == null) {
            return;
        }
        if (!mIsNested && !isHidden()) {
            MobclickAgent.onResume(this.getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.destroy();
    }

    public void setPresenter(@NonNull T presenter) {
        mPresenter = presenter;
    }

    protected void startActivity(Class<? extends Activity> cls) {
        startActivity(cls, null, DEFAULT_REQUEST_CODE);
    }

    protected void startActivity(Class<? extends Activity> cls, Bundle bundle, int requestCode) {
        Activity activity = this.getActivity();
        Intent intent = new Intent(activity, cls);
        // With CLEAR_TOP, if an instance of cls is already in the task, the activities above it
        // are closed and that instance receives the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        Logger.d(bundle);
        // startActivityForResult is called on the activity, so the result goes to the activity's
        // onActivityResult. Example: code 0 expects a result, and the default -1 does not.
        if (requestCode > DEFAULT_REQUEST_CODE) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so mPresenter survives them.
        if (!mIsNested) {
            setRetainInstance(true);
        }
    }

    public void showLoadingIndicator(@NonNull String text) {
        // Any dialog still showing is dismissed first, so at most one is visible; with no activity
        // the method stops after that.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (this.getActivity() == null) {
            return;
        }
        mDialog = ProgressDialog.getCommonDialog(this.getActivity(), text);
        mDialog.show();
    }

    public void hideLoadingIndicator() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void showMessage(int rid) {
        // An empty resource string shows nothing.
        String message = this.getResources().getString(rid);
        if (!message.isEmpty()) {
            showMessage(message);
        }
    }

    public void showMessage(@Nullable String message) {
        if (ValidateKit.assertEmpty(message)) {
            return;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void showError(@NonNull String message) {
        // Uses the application context and a centred long toast, unlike showMessage.
        Context mContext = getActivity().getApplicationContext();
        Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void hideKeyboard() {
        // The keyboard is hidden through the focused view's window token, so nothing is done when
        // no view has focus.
        if (this.getActivity().getCurrentFocus() == null) {
            return; //not available
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) this.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showKeyboard(@NonNull View view) {
        if (this.getActivity() == null) {
            return;
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) this.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupHideKeyUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.

        if (!(view instanceof EditText && view.isEnabled())) {
            // Every view except an enabled EditText gets this listener, containers included.
            // Returning false leaves the touch to the view's own handling. Views added after this
            // call are not covered.
            view.setOnTouchListener((v, event) -> {
                hideKeyboard();
                return false;
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                // Recurses through the whole tree, so calling it on the root view covers every
                // descendant present at that moment.
                setupHideKeyUI(innerView);
            }
        }
    }

    /**
     * Calls onRealBackPressed, skipping any OnBackPressedListener; the cast fails unless the host
     * activity is a BaseActivity.
     */
    public void goBack() {
        ((BaseActivity) this.getActivity()).onRealBackPressed();
    }

    public void close() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void logOutShowLogIn() {
        // Order: mark shops outdated, unbind the device token, post LogoutEvent, then open the
        // login page. The passport is cleared once the unbinding is answered, so that request still
        // carries the session.
        ProfileDataSource mProfileDataSource = ModelFactory.getProfileDataSource();
        if (ShopLogic.getInstance().getShopListStorage() != null) {
            ShopLogic.getInstance().getShopListStorage().setOutdate(true);
        }
        // onErrorComplete turns a failed unbinding into completion, so logout runs whether the
        // unbinding succeeds or fails.
        ModelFactory.getNotificationDataSource().unbindingDeviceToken().onErrorComplete().subscribe(mProfileDataSource::logout);
        EventBus.getDefault().post(new LogoutEvent());
        // The login page opens right away, without waiting for the unbinding to finish.
        jumpTo("native://Login");
    }

    /**
     * A RuntimeException from Router is shown as a toast and does not propagate; the other jump
     * methods do not catch it.
     */
    public void jumpTo(@NonNull String url) {
        try {
            Router.jumpTo(getActivity(), url);
        } catch (RuntimeException e) {
            showMessage(e.getMessage());
        }
    }

    public void jumpUrisTo(@NonNull String uri, String... extras) {
        Router.jumpUrisTo(getActivity(), uri, extras);
    }

    public void jumpTo(String uri, String extras) {
        Router.jumpTo(getActivity(), uri, extras);
    }

    /**
     * True until mUnbinder is assigned, and again once onDestroyView clears it, so callers can
     * avoid touching views that are gone.
     */
    public boolean noActive() {
        return mUnbinder == null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loading dialog lives in the activity's window, which goes with the view, while a
        // retained fragment outlives it.
        hideLoadingIndicator();
        mDialog = null;
        // Nulled after unbinding so that noActive reports true and a second onDestroyView does not
        // unbind again.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
