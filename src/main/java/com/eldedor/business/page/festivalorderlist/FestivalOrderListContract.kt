/*
 * Declares the two roles of the festival order list screen: the view draws one loaded order list,
 * and the presenter reacts to issue-switch and order-row taps.
 */
package com.eldedor.business.page.festivalorderlist

import com.eldedor.business.model.order.entity.GetOrderListModel
import com.eldedor.business.page.base.BasePresenterInterface
import com.eldedor.business.page.base.BaseView

interface FestivalOrderListContract {
  interface View: BaseView<Presenter> {
    fun render(orderList: GetOrderListModel)
  }

  interface Presenter: BasePresenterInterface {
    fun clickSwitchIssue()
    fun clickOrder(position: Int)
  }
}
