/*
 * When its view is created, puts a PreFestivalOrderListFragment into content_frame, first giving
 * it a presenter built around that fragment.
 */
package com.eldedor.business.page.prefestivalorderlist

import android.os.Bundle

import com.eldedor.business.R
import com.eldedor.business.page.base.EldedorActivity

class PreFestivalOrderListActivity : EldedorActivity() {
    override fun onViewCreated(savedInstanceState: Bundle?) {
        val fragment = PreFestivalOrderListFragment()
        fragment.setPresenter(PreFestivalOrderListPresenter(fragment))
        replaceFragment(fragment, R.id.content_frame)
    }
}
