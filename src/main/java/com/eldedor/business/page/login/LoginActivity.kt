package com.eldedor.business.page.login

import android.os.Bundle

import com.eldedor.business.page.base.EldedorActivity

class LoginActivity : EldedorActivity() {
    override fun onViewCreated(savedInstanceState: Bundle?) {
        // Build the fragment only on first creation; a non-null state means the activity is being
        // re-created.
        if (savedInstanceState == null) {
            val fragment = LoginFragment()
            // The fragment and its presenter hold each other, so the view is wired before the
            // fragment is shown.
            fragment.setPresenter(LoginPresenter(fragment))
            replaceFragment(fragment)
        }
    }
}
