package com.eldedor.business.page.login

import android.os.Bundle

import com.eldedor.business.R
import com.eldedor.business.page.base.BaseFragment
import com.eldedor.business.page.base.EldedorActivity

class LoginActivity : EldedorActivity() {
    override fun onViewCreated(savedInstanceState: Bundle?) {
        // Build the fragment on first creation. On re-creation the retained fragment keeps its
        // presenter; one restored without a presenter (the process was gone) is built anew.
        if (savedInstanceState == null || (supportFragmentManager.findFragmentById(R.id.content_frame) as BaseFragment<*>?)?.mPresenter == null) {
            val fragment = LoginFragment()
            // The fragment and its presenter hold each other, so the view is wired before the
            // fragment is shown.
            fragment.setPresenter(LoginPresenter(fragment))
            replaceFragment(fragment)
        }
    }
}
