/*
 * Login screen logic. It decides which buttons are enabled from the input lengths, keeps a
 * 60-second countdown for requesting a code again, handles registration from the dialog, and
 * treats two back presses within two seconds as exit. The isTiming flag ties the timer to the
 * button state: during a countdown the verify button stays grey even when the phone number is
 * complete. destroy cancels the timer so ticks stop reaching the view.
 */
package com.eldedor.business.page.login_old;

import android.os.CountDownTimer;
import android.support.annotation.NonNull;

import com.eldedor.business.BusinessApp;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.profile.ProfileDataSource;
import com.eldedor.business.page.base.BasePresenter;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    private static int DOUBLE_CLICK_INTERVAL = 2000;
    /**
     * Time of the last back press that showed the prompt; it starts at 0, so the first press
     * always falls outside the window.
     */
    private long mTimeTemp;

    LoginPresenter(LoginContract.View view) {
        super(view);
    }

    @Override
    protected void start(boolean isFirstStart) {
    }


    private boolean isTiming = false;
    private String curPhoneNum = "";


    /**
     * Runs 60 s with 1 s ticks, and each tick shows the whole seconds left; for example, 59999 ms
     * shows 59.
     */
    private CountDownTimer mTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getView().showVerifyInterval((int) (millisUntilFinished / 1000));
            isTiming = true;
        }

        @Override
        public void onFinish() {
            getView().showVerifyAgain();
            isTiming = false;
        }
    };

    private final ProfileDataSource mProfileInterface;

    {
        mProfileInterface = ModelFactory.getProfileDataSource();

    }

    @Override
    public void onPhoneNumChange(int phoneLength, int verifyLength) {
        // Verify is enabled only for an 11-digit phone number when no countdown is running; a
        // length of 11 during a countdown stays grey.
        if (phoneLength == 11 && (!isTiming)) {
            getView().highLightVerify();
        } else {
            getView().grayLightVerify();
        }

        if (phoneLength == 11 && verifyLength == 6) {
            getView().highLightLogin();
        } else {
            getView().grayLightLogin();
        }
    }

    @Override
    public void onClickLogin(@NonNull String phoneNum, @NonNull String verCode) {


    }

    @Override
    public void onClickRegister(@NonNull String phoneNum, @NonNull String verCode, int type) {
        getView().showLoadingIndicator("登录中...");
        login(phoneNum, verCode, type);
    }

    @Override
    public void getVerifyCode(String phoneNum) {

    }

    private void login(@NonNull String phoneNum, @NonNull String verCode, int type) {

    }


    @Override
    public void onBackPressed() {

        // A press outside the 2000 ms window records the time and shows the prompt; a press inside
        // it clears the login state and closes all activities.
        if (System.currentTimeMillis() - mTimeTemp > DOUBLE_CLICK_INTERVAL) {
            mTimeTemp = System.currentTimeMillis();
            getView().showMessage("再按一次退出程序");
        } else {

            mProfileInterface.clearLoginState();
            BusinessApp.finishAllActivity();
        }

    }

    @Override
    public void destroy() {
        super.destroy();
        mTimer.cancel();
    }

}
