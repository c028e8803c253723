/*
 * Pairs an empty View and an empty Presenter for the PreFestivalOrderList page, adding nothing to
 * their base types.
 */
package com.eldedor.business.page.prefestivalorderlist

import com.eldedor.business.page.base.BasePresenterInterface
import com.eldedor.business.page.base.BaseView

interface PreFestivalOrderListContract {
    interface View : BaseView<Presenter> {

    }

    interface Presenter : BasePresenterInterface {

    }
}
