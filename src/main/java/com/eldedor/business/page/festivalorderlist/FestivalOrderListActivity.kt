package com.eldedor.business.page.festivalorderlist

import android.os.Bundle

import com.eldedor.business.R
import com.eldedor.business.page.base.BaseFragment
import com.eldedor.business.page.base.EldedorActivity

class FestivalOrderListActivity : EldedorActivity () {
  override fun onViewCreated(savedInstanceState: Bundle?) {
    // On recreation the retained fragment is kept with its presenter, so no second one is created.
    // One restored without a presenter (the process was gone) is replaced.
    if (savedInstanceState != null && (supportFragmentManager.findFragmentById(R.id.content_frame) as BaseFragment<*>?)?.mPresenter != null) {
      return
    }
    val fragment = FestivalOrderListFragment()
    val presenter = FestivalOrderListPresenter(fragment)
    fragment.setPresenter(presenter)

    replaceFragment(fragment, R.id.content_frame)
  }
}
