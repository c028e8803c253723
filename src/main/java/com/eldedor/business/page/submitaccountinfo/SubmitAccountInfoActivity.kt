/*
 * When its view is created, builds the account-info fragment, attaches a presenter that holds that
 * fragment as its view, and places it into content_frame.
 */
package com.eldedor.business.page.submitaccountinfo

import android.os.Bundle

import com.eldedor.business.R
import com.eldedor.business.page.base.EldedorActivity

/**
 * 入驻第四步：提交结算账户信息
 */
class SubmitAccountInfoActivity : EldedorActivity() {
    override fun onViewCreated(savedInstanceState: Bundle?) {
        val fragment = SubmitAccountInfoFragment()
        fragment.setPresenter(SubmitAccountInfoPresenter(fragment))
        replaceFragment(fragment, R.id.content_frame)
    }
}
