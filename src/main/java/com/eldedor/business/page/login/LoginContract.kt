/*
 * Splits the login screen into a view that toggles the two buttons, shows the send-code countdown
 * and streams field edits, and a presenter that handles back presses and the two clicks.
 */
package com.eldedor.business.page.login

import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import com.eldedor.business.page.base.BasePresenterInterface
import com.eldedor.business.page.base.BaseView

interface LoginContract {
    interface View : BaseView<Presenter> {
        fun highLightVerify()
        fun grayLightVerify()
        fun highLightLogin()
        fun grayLightLogin()
        fun showVerifyInterval(seconds: Int)
        fun showVerifyAgain()
        /**
         * Each stream emits the current text on subscription, then once per edit.
         */
        fun observePhoneNumber(): InitialValueObservable<TextViewAfterTextChangeEvent>
        fun observeVerCode(): InitialValueObservable<TextViewAfterTextChangeEvent>
    }

    interface Presenter : BasePresenterInterface {
        fun onBackPressed()
        fun onClickSendCode(phoneNum: String)
        fun onClickLogin(mobile: String, captcha: String)
    }
}
