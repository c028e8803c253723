/*
 * Presenter for the PreFestivalOrderList page, bound to its view through BasePresenter, whose
 * start does nothing on any call.
 */
package com.eldedor.business.page.prefestivalorderlist

import com.eldedor.business.page.base.BasePresenter

class PreFestivalOrderListPresenter(view: PreFestivalOrderListContract.View) : BasePresenter<PreFestivalOrderListContract.View>(view),
    PreFestivalOrderListContract.Presenter {

    override fun start(isFirstStart: Boolean) {

    }

}
