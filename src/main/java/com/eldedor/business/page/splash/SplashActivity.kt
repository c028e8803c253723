/*
 * Checks the runtime permissions the app needs and, once they are granted, shows the splash
 * fragment wired to its presenter. onViewCreated starts at once when the permission check returns
 * true. Otherwise the listener's callbacks later either start or show a permission-denied dialog.
 */
package com.eldedor.business.page.splash

import android.Manifest
import android.os.Bundle
import com.eldedor.business.BusinessApp
import com.eldedor.business.R
import com.eldedor.business.page.base.BaseActivity
import com.eldedor.business.page.base.EldedorActivity

class SplashActivity : EldedorActivity() {

    /**
     * These four permissions are checked together, and start runs only when the listener reports
     * all of them granted.
     */
    internal var permissions = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.GET_TASKS, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private val mPermissionApplyListener = object : BaseActivity.PermissionApplyListener {
        override fun onAllGranted() {
            start()
        }

        override fun onPermissionsHaveNotGranted() {
            showPermissionDeniedDialog()
        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        setOnBackPressedListener { }
        if (isPermissionGranted(permissions, mPermissionApplyListener)) {
            start()
        }
    }

    private fun start() {
        val fragment = SplashFragment()
        fragment.setPresenter(SplashPresenter(fragment))
        replaceAllowingStateLossFragment(fragment, R.id.content_frame)
        // App-wide initialization runs only from start, so it happens only after permissions are
        // granted.
        BusinessApp.getInstance().initializeAfterGrantedPermission()
    }
}
