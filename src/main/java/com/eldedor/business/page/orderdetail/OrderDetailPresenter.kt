/*
 * Loads one order's details and uses the first response to decide whether the screen is a
 * confirmation page or a plain detail page, then pushes each section to the view. While the order
 * waits for the user's confirmation or has been modified by the merchant, it polls the order
 * status once a second. When the status leaves those two states, the poll completes and the
 * details are loaded again. User actions become navigation or a cancel request. The detail and
 * cancel subscriptions go into the shared disposables, while the poll has its own handle.
 */
package com.eldedor.business.page.orderdetail

import com.eldedor.business.ext.addTo
import com.eldedor.business.ext.toMoney
import com.eldedor.business.model.ModelFactory
import com.eldedor.business.model.order.entity.OrderDetailModel
import com.eldedor.business.model.order.entity.OrderStatusModel
import com.eldedor.business.model.order.entity.STATUS_MERCHANT_MODIFIED
import com.eldedor.business.model.order.entity.STATUS_WAITING_USER_CONFIRM
import com.eldedor.business.page.base.BasePresenter
import com.eldedor.business.page.helper.error
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiPredicate
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

internal class OrderDetailPresenter(view: OrderDetailContract.View, private var orderType: Int, private val orderId: Int)
    : BasePresenter<OrderDetailContract.View>(view), OrderDetailContract.Presenter {

    private val _orderDataSource = ModelFactory.getOrderDataSource()
    private var _orderDetailModel: OrderDetailModel? = null

    /**
     * Both the detail response and each poll result write this, and the poll's stop and retry
     * checks read it.
     */
    private var _currentOrderStatus = STATUS_WAITING_USER_CONFIRM
    /**
     * Kept apart from disposables so that pause can stop the poll on its own.
     */
    private var intervalDisposable: Disposable? = null
    private var isConfirmPage = false

    override fun start(isFirstStart: Boolean) {
        fetchOrderDetail()
    }

    private fun fetchOrderDetail() {
        val disposable = _orderDataSource.getOrderDetail(orderType, orderId)
                .subscribe({
                    // This is set from the first response only, so a reload after the poll ends
                    // keeps the same page type. A valid order with no mobile yet also counts as a
                    // confirmation page.
                    if (_orderDetailModel == null) {
                        isConfirmPage = it.order.status == STATUS_WAITING_USER_CONFIRM
                                || it.order.status == STATUS_MERCHANT_MODIFIED
                                || it.order.isValid && it.order.mobile.isEmpty()
                    }

                    _orderDetailModel = it

                    with(it.order) {
                        _currentOrderStatus = status
                        // Every reload that sees a pending status starts a new poll.
                        if (_currentOrderStatus == STATUS_WAITING_USER_CONFIRM || _currentOrderStatus == STATUS_MERCHANT_MODIFIED) {
                            fetchOrderStatus()
                        }

                        view.showTitle(if (isConfirmPage) "确认定单" else "定单详情")

                        if (isConfirmPage) {
                            // confirmed is true only once the status has moved past waiting for
                            // the user and a mobile is present.
                            view.showConfirmView(brandName, miniQrCode, status != STATUS_WAITING_USER_CONFIRM && mobile.isNotEmpty())
                        }

                        // && binds tighter than ||, so name and mobile count only together, while
                        // a region or a road on its own is enough. For example, a name with empty
                        // mobile, region and road hides the section.
                        if (name.isNotEmpty() && mobile.isNotEmpty() || regionName.isNotEmpty() || roadName.isNotEmpty()) {
                            view.showCustomerInfo(name, mobile, regionName, roadName)
                        } else {
                            view.hideCustomerInfo()
                        }

                        if (coupon != null) {
                            view.showVerificationInfo(coupon)
                        } else {
                            view.hideVerificationInfo()
                        }

                        // Takes the type from the server so that later edit and cancel calls use
                        // it.
                        orderType = it.order.type

                        // A zero deposit falls back to the payment amount, and a zero payment
                        // amount leaves the total row null.
                        val preDeposit = if (deposit == 0F) paymentAmount else deposit
                        val shouldPay = paymentAmount.takeIf { it != 0F }?.toString()?.toMoney()
                        // When joinCashBack is 1 this is the yes text, with a cashed-back note
                        // added when cashbackTime is not blank; any other value gives the no text.
                        val hasCashBack = if (joinCashBack == 1) "是${if (cashbackTime.isNullOrBlank()) "" else "（已返现）"}" else "否"

                        // linkedMapOf keeps insertion order, so the rows reach the view in this
                        // order.
                        view.showOrderInfo(linkedMapOf(
                                "定单编号" to orderNumber,
                                "创建时间" to createTime,
                                "业主手机号" to mobile,
                                "下定品牌" to brandName,
                                "商品信息" to commodity,
                                "货款总额" to shouldPay,
                                "已付金额" to preDeposit.toString().toMoney(),
                                "退单有效期" to refundExpiredDayText,
                                "付款方式" to payModeText,
                                "参与返现" to hasCashBack,
                                "赠品" to gift,
                                "导购姓名" to shoppingGuideName
                        ))

                        if (credentials.isNotEmpty()) {
                            view.showSellCredentials(credentials)
                        }

                        val user = ModelFactory.getProfileDataSource().loginUserBean
                        // Cancel is offered only on a plain detail page, for a valid order, to a
                        // logged-in user whose userType is 1.
                        if (!isConfirmPage && isValid && user?.userType == 1) {
                            view.showBottomCancel()
                        }
                    }
                }) {
                    // A failed load shows the message and passes the error to the shared error
                    // helper.
                    view.showMessage(it.message)
                    this@OrderDetailPresenter.error(it)
                }
        disposable.addTo(disposables)
    }

    private fun fetchOrderStatus() {
        // The poll ticks at once and then every second. takeUntil lets through the first tick
        // whose check sees a settled status and then completes, and onComplete reloads the
        // details. A failed status request resubscribes from the start only while the status is
        // still pending; otherwise the error reaches onError.
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .takeUntil(Predicate { _currentOrderStatus != STATUS_WAITING_USER_CONFIRM && _currentOrderStatus != STATUS_MERCHANT_MODIFIED })
                .flatMapSingle { _orderDataSource.getOrderStatus(orderId) }
                .retry(BiPredicate { _, _ -> _currentOrderStatus == STATUS_WAITING_USER_CONFIRM || _currentOrderStatus == STATUS_MERCHANT_MODIFIED })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<OrderStatusModel> {
                    override fun onSubscribe(d: Disposable) {
                        // This is the only place the poll's handle is stored, so pause can cancel
                        // it.
                        intervalDisposable = d
                    }

                    override fun onNext(model: OrderStatusModel) {
                        _currentOrderStatus = model.status
                        view.showDebugMsg("轮询: ${model.statusText}")
                    }

                    override fun onComplete() {
                        fetchOrderDetail()
                    }

                    override fun onError(e: Throwable) {
                        this@OrderDetailPresenter.error(e)
                    }
                })
    }

    override fun onBackHomeClicked() {
        view.close()
        view.jumpTo("native://Main")
    }

    override fun onCreateNewOrderClicked() {
        view.jumpTo("native://CreateOrder")
        view.close()
    }

    override fun onEditOrderClicked() {
        view.jumpTo("native://CreateOrder?order_id=$orderId&coupon_id=${_orderDetailModel?.order?.coupon?.id ?: -1}&type=$orderType")
    }


    override fun onCancelButtonClicked(reason: String?) {
        // The loading indicator appears on subscribe, and doFinally hides it after success,
        // failure or disposal. Only success closes the screen.
        val disposable = _orderDataSource.cancelOrder(orderType, orderId, reason)
                .doOnSubscribe {
                    view.showLoadingIndicator("正在取消定单")
                }
                .doFinally {
                    view.hideLoadingIndicator()
                }
                .subscribe({
                    view.showMessage("定单取消成功")
                    view.close()
                }) {
                    view.showMessage(it.message)
                }
        disposable.addTo(disposables)
    }

    override fun onCredentialClicked(pos: Int) {
        // Does nothing until the first detail response has arrived.
        _orderDetailModel?.let {
            view.showPhotoOverview(it.order.credentials, pos)
        }
    }

    override fun pause() {
        // Stops polling. Polling starts again only when a later detail load sees a pending status.
        intervalDisposable?.apply { dispose() }
        super.pause()
    }
}
