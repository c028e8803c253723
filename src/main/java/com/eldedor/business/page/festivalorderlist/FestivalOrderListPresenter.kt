/*
 * Loads the order list for the locally stored festival issue and pushes it to the view, and turns
 * taps into navigation schemes. start reads the issue id and fetches; a successful load renders
 * the list and keeps the order list for later row taps.
 */
package com.eldedor.business.page.festivalorderlist

import com.eldedor.business.ext.addTo
import com.eldedor.business.model.ModelFactory
import com.eldedor.business.model.order.OrderDataSource
import com.eldedor.business.model.order.entity.GetOrderListModel
import com.eldedor.business.page.base.BasePresenter

class FestivalOrderListPresenter(view: FestivalOrderListContract.View)
  : BasePresenter<FestivalOrderListContract.View>(view),
    FestivalOrderListContract.Presenter {

  private var _orderListData: List<GetOrderListModel.OrderModel> = emptyList()

  private val _orderDataSource: OrderDataSource = ModelFactory.getOrderDataSource()
  /**
   * Read again in start, so a changed stored id takes effect each time the screen starts.
   */
  private var _feastIssueId: Int? = _orderDataSource.getLocalFeastIssueId()

  override fun start(isFirstStart: Boolean) {
    _feastIssueId = _orderDataSource.getLocalFeastIssueId()
    // With no stored issue id, the request is made for issue 0.
    fetchOrderList(_feastIssueId ?: 0)
  }

  private fun fetchOrderList(issueId: Int) {
    view.showLoadingIndicator("加载中")
    val disposable = _orderDataSource.getOrderListData(issueId)
        .doFinally { view.hideLoadingIndicator() }
        .subscribe({
          view.render(it)
          // Saved only on success; until then clickOrder indexes an empty list.
          _orderListData = it.orderList
        }, { view.showMessage(it.message) })
    disposable.addTo(disposables)
  }

  override fun clickSwitchIssue() {
    view.jumpTo("native://FeastIssueList")
  }

  override fun clickOrder(position: Int) {
    val scheme = "native://OrderDetail" + "?order_id=${_orderListData[position].id}" +
        "&type=${_orderListData[position].type}"
    view.jumpTo(scheme)
  }
}
