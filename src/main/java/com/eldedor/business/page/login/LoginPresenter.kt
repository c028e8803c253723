/*
 * Runs the login screen's logic: it watches the phone and code fields to enable the buttons, and
 * sends a verification code and starts a 60-second resend countdown. It also logs in, routes to a
 * page by the returned entry status, and exits the app on a double back press. Subscriptions go
 * into disposables, and the countdown is cancelled in destroy. The isTiming flag, set by the
 * timer, keeps the send-code button disabled while a countdown runs, even as the phone number is
 * edited.
 */
package com.eldedor.business.page.login

import android.os.CountDownTimer

import com.eldedor.business.BusinessApp
import com.eldedor.business.ext.addTo
import com.eldedor.business.model.ModelFactory
import com.eldedor.business.model.profile.ProfileDataSource
import com.eldedor.business.page.base.BasePresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

private const val DOUBLE_CLICK_INTERVAL = 2000 // 双击间隔（毫秒）

class LoginPresenter(view: LoginContract.View) :
        BasePresenter<LoginContract.View>(view), LoginContract.Presenter {

    private val _profileDataSource: ProfileDataSource = ModelFactory.getProfileDataSource()
    private var mTimeTemp = 0L
    private var isTiming = false

    /**
     * Counts down 60 seconds in 1-second ticks; for example, with 45,300 ms left the label shows
     * 45, since the division truncates.
     */
    private val mTimer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            view.showVerifyAgain()
            isTiming = false
        }

        override fun onTick(millisUntilFinished: Long) {
            view.showVerifyInterval((millisUntilFinished / 1000).toInt())
            isTiming = true
        }
    }

    override fun onBackPressed() {
        // A first press, or one more than 2000 ms after the last recorded press, only shows a
        // hint; for example, presses at 10,000 and 11,500 ms differ by 1,500, so the second one
        // clears the login state and exits.
        if (System.currentTimeMillis() - mTimeTemp > DOUBLE_CLICK_INTERVAL) {
            mTimeTemp = System.currentTimeMillis()
            view.showMessage("再按一次退出程序")
        } else {
            _profileDataSource.clearLoginState()
            BusinessApp.finishAllActivity()
        }
    }

    override fun onClickSendCode(phoneNum: String) {
        // The loading indicator appears only after the number passes checkMobile; a failed check
        // skips the send and reaches the error handler.
        _profileDataSource
                .checkMobile(phoneNum)
                .doOnComplete { view.showLoadingIndicator("发送中...") }
                .observeOn(Schedulers.io())
                .andThen(_profileDataSource.sendCapt(phoneNum))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            view.hideLoadingIndicator()
                            // Starting the timer makes its ticks set isTiming, so phone edits keep
                            // the send button disabled until onFinish.
                            mTimer.start()
                            view.grayLightVerify()
                            view.showMessage("验证码发送成功")
                        },
                        {
                            view.showMessage(it.message)
                            view.hideLoadingIndicator()
                        }
                )
                .addTo(disposables)
    }

    private var _phoneNumber = ""
    private var _verCode = ""
    override fun onClickLogin(mobile: String, captcha: String) {
        view.showLoadingIndicator("登录中...")
        // Logs in with the phone number and code that observeFields cached from the field edits.
        _profileDataSource.loginWithCode(_phoneNumber, _verCode)
                .subscribe(
                    { statusBean ->
                        view.hideLoadingIndicator()
                        view.showMessage("登录成功")
                        // Any status not listed here, such as 7, jumps nowhere, yet goBack still
                        // closes the screen.
                        when (statusBean.enterStatusCode) {
                            0, 1 -> view.jumpTo("native://BaseInformationEdit")
                            2, 3, 4 -> view.jumpTo("native://ReviewMaterial")
                            5 -> {
                                // 子账号或已选门店直接进入主页，否则先选择门店
                                if (ModelFactory.getProfileDataSource().loginUserBean?.accountType == 2 || ModelFactory.getHomeService().isSelectedShop()) {
                                    view.jumpTo("native://Main")
                                } else {
                                    view.jumpTo("native://ShopSelect")
                                }
                            }
                            6 -> view.jumpTo("native://ShopManage?hide_back=1")
                            8 -> view.jumpTo("native://Main")
                        }
                        view.goBack()
                    },
                    {
                        view.hideLoadingIndicator()
                        view.showMessage(it.message)
                    }
                )
                .addTo(disposables)
    }

    override fun start(isFirstStart: Boolean) {
        observeFields()
    }

    private fun observeFields() {
        view.observePhoneNumber().skipInitialValue().subscribe {
            _phoneNumber = it.editable().toString()
            if (_phoneNumber.length == 11 && !isTiming) view.highLightVerify()
            else view.grayLightVerify()
        }.addTo(disposables)
        view.observeVerCode().skipInitialValue().subscribe {
            _verCode = it.editable().toString()
            if (_phoneNumber.length == 11 && _verCode.length == 6) view.highLightLogin()
            else view.grayLightLogin()
        }.addTo(disposables)
    }

    override fun destroy() {
        mTimer.cancel()
        super.destroy()
    }
}
