/*
 * Login screen UI: reads the phone number and verification code fields, passes clicks and each
 * text change to the presenter, and applies the presenter's enable, disable and countdown calls to
 * the two buttons. Views are bound in onCreateView, so the handlers and View methods expect the
 * views to be bound and the presenter to be set before any input arrives. The confirm dialog reads
 * the fields only when its positive button is tapped, so it sends whatever they hold at that
 * moment.
 */
package com.eldedor.business.page.login_old;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseActivity;
import com.eldedor.business.page.base.BaseFragment;
import com.eldedor.business.widget.dialog.RegisterSuccessDialog;
import com.eldedor.business.widget.nav.TogoToolbar;

/**
 * 登录界面UI
 */
public class LoginFragment extends BaseFragment<LoginContract.Presenter> implements LoginContract.View {

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        android.view.View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // The annotated fields below stay null until this binding runs; the unbinder is kept so
        // the bindings can be released later.
        mUnbinder = ButterKnife.bind(this, rootView);

        setupHideKeyUI(rootView);

        ((BaseActivity) getActivity()).setOnBackPressedListener(this::onBackPressed);

        return rootView;
    }


    @BindView(R.id.toolbar)
    TogoToolbar mToolbar;

    @BindView(R.id.et_phone)
    EditText mEtPhone;

    @BindView(R.id.et_ver_code)
    EditText mEtVerCode;

    @BindView(R.id.tv_login)
    TextView mTvLogin;

    @BindView(R.id.tv_get_ver)
    TextView mTvGetVerifyCode;

    @OnClick(R.id.tv_login)
    public void onViewClicked() {
        String phoneNum = mEtPhone.getText().toString();
        String verCode = mEtVerCode.getText().toString();
        mPresenter.onClickLogin(phoneNum, verCode);
    }

    @OnClick(R.id.tv_get_ver)
    public void onClickGetVerifyCode() {
        String phoneNum = mEtPhone.getText().toString();
        mPresenter.getVerifyCode(phoneNum);

    }

    /**
     * Runs after each edit of the phone field and sends both lengths, because the login button
     * depends on both fields. For example, typing the 11th digit while a 6-character code is
     * already entered enables login.
     */
    @OnTextChanged(value = R.id.et_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterPhoneChanged() {
        String phoneNum = mEtPhone.getText().toString();
        int phoneLength = phoneNum.length();

        int verLength = mEtVerCode.length();

        mPresenter.onPhoneNumChange(phoneLength, verLength);
    }

    /**
     * Mirrors the phone handler, so an edit in either field re-checks both buttons.
     */
    @OnTextChanged(value = R.id.et_ver_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterVerCodeChanged() {
        String phoneNum = mEtPhone.getText().toString();
        int phoneLength = phoneNum.length();

        int verLength = mEtVerCode.length();

        mPresenter.onPhoneNumChange(phoneLength, verLength);
    }

    /**
     * Registered with the activity in onCreateView; the presenter decides whether to show a prompt
     * or exit.
     */
    public void onBackPressed() {
        mPresenter.onBackPressed();
    }

    @Override
    public void highLightVerify() {
        mTvGetVerifyCode.setEnabled(true);
    }

    @Override
    public void grayLightVerify() {
        mTvGetVerifyCode.setEnabled(false);
    }

    @Override
    public void highLightLogin() {
        mTvLogin.setEnabled(true);
    }

    @Override
    public void grayLightLogin() {
        mTvLogin.setEnabled(false);
    }

    /**
     * The presenter's timer calls this on each tick with the whole seconds left; the button stays
     * disabled until showVerifyAgain enables it again.
     */
    @Override
    public void showVerifyInterval(int seconds) {
        mTvGetVerifyCode.setText(String.format("剩余%s秒", seconds));
        mTvGetVerifyCode.setEnabled(false);
    }

    @Override
    public void showVerifyAgain() {
        mTvGetVerifyCode.setText("获取验证码");
        mTvGetVerifyCode.setEnabled(true);
    }

    /**
     * The negative button only dismisses the dialog. The positive button reads both fields again
     * and passes them, with the type chosen in the dialog, to the presenter's register path.
     */
    @Override
    public void showConfirmDialog() {
        RegisterSuccessDialog dialog = new RegisterSuccessDialog(getContext());
        dialog.setNegativeListener(dialog::dismiss);
        dialog.setPositiveListener(() -> {
            String phoneNum = mEtPhone.getText().toString();
            String verCode = mEtVerCode.getText().toString();
            mPresenter.onClickRegister(phoneNum, verCode, dialog.getSelectedType());
        });
        dialog.show();
    }
}
