/*
 * Binds the login layout to the presenter. When the view appears, it routes the host activity's
 * back button and the login and send-code clicks to the presenter, reading the field text at click
 * time. The presenter drives everything else through the view methods, which enable or disable the
 * two buttons and switch the send-code label between its countdown and its default text. Field
 * edits reach the presenter through text-change streams built on the live view, so the view must
 * exist when those methods are called.
 */
package com.eldedor.business.page.login

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import com.eldedor.business.R
import com.eldedor.business.page.base.BaseActivity
import com.eldedor.business.page.base.MvpFragment

class LoginFragment : MvpFragment<LoginContract.Presenter>(), LoginContract.View {
    override val layoutRes: Int = R.layout.fragment_login

    override fun onViewDidAppear(view: android.view.View, savedInstanceState: Bundle?) {
        setupHideKeyUI(view)
        (activity as BaseActivity).setOnBackPressedListener(object : BaseActivity.OnBackPressedListener {
            override fun onBackPressed() {
                this@LoginFragment.onBackPressed()
            }
        })
        getView()!!.findViewById<TextView>(R.id.tv_login).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                // Both fields are read on each click, so the presenter gets whatever is typed at
                // that moment.
                val phoneNumber = getView()!!.findViewById<EditText>(R.id.et_phone).text.toString()
                val verCode = getView()!!.findViewById<EditText>(R.id.et_verCode).text.toString()
                mPresenter.onClickLogin(phoneNumber, verCode)
            }
        })
        getView()!!.findViewById<TextView>(R.id.tv_get_verify_code).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                mPresenter.onClickSendCode(getView()!!.findViewById<EditText>(R.id.et_phone).text.toString())
            }
        })
    }

    fun onBackPressed() = mPresenter.onBackPressed()

    override fun highLightVerify() {
        view!!.findViewById<TextView>(R.id.tv_get_verify_code).isEnabled = true
    }

    override fun grayLightVerify() {
        view!!.findViewById<TextView>(R.id.tv_get_verify_code).isEnabled = false
    }

    override fun highLightLogin() {
        view!!.findViewById<TextView>(R.id.tv_login).isEnabled = true
    }

    override fun grayLightLogin() {
        view!!.findViewById<TextView>(R.id.tv_login).isEnabled = false
    }

    override fun showVerifyInterval(seconds: Int) {
        // Called once per countdown tick with the whole seconds left; the button stays disabled
        // until showVerifyAgain re-enables it.
        view!!.findViewById<TextView>(R.id.tv_get_verify_code).text = String.format("剩余%s秒", seconds)
        view!!.findViewById<TextView>(R.id.tv_get_verify_code).isEnabled = false
    }

    override fun showVerifyAgain() {
        view!!.findViewById<TextView>(R.id.tv_get_verify_code).text = String.format("获取验证码")
        view!!.findViewById<TextView>(R.id.tv_get_verify_code).isEnabled = true
    }

    override fun observePhoneNumber(): InitialValueObservable<TextViewAfterTextChangeEvent> =
            RxTextView.afterTextChangeEvents(view!!.findViewById<EditText>(R.id.et_phone))

    override fun observeVerCode(): InitialValueObservable<TextViewAfterTextChangeEvent> =
            RxTextView.afterTextChangeEvents(view!!.findViewById<EditText>(R.id.et_verCode))
}
