package com.eldedor.business.page.festivalorderlist

import android.os.Bundle

import com.eldedor.business.R
import com.eldedor.business.page.base.EldedorActivity

class FestivalOrderListActivity : EldedorActivity () {
  override fun onViewCreated(savedInstanceState: Bundle?) {
    // On recreation the restored fragment is kept, so no second one is created.
    if (savedInstanceState != null) {
      return
    }
    val fragment = FestivalOrderListFragment()
    val presenter = FestivalOrderListPresenter(fragment)
    fragment.setPresenter(presenter)

    replaceFragment(fragment, R.id.content_frame)
  }
}
