package com.eldedor.business.page.prefestivalorderlist

import com.eldedor.business.page.base.BaseFragment

/**
 * The page's view; its presenter does nothing yet, so it shows nothing.
 */
class PreFestivalOrderListFragment : BaseFragment<PreFestivalOrderListContract.Presenter>(), PreFestivalOrderListContract.View
