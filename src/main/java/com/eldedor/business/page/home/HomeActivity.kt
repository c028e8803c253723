/*
 * When the activity's view is created, puts a HomeFragment into content_frame, after giving it a
 * HomePresenter built around that fragment.
 */
package com.eldedor.business.page.home

import android.os.Bundle

import com.eldedor.business.R
import com.eldedor.business.page.base.EldedorActivity

/**
 * 原生首页
 */
class HomeActivity : EldedorActivity() {
    override fun onViewCreated(savedInstanceState: Bundle?) {
        val fragment = HomeFragment()
        fragment.setPresenter(HomePresenter(fragment))
        replaceFragment(fragment, R.id.content_frame)
    }
}
