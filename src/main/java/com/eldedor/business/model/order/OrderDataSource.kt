/*
 * Order contract over OrderApi with the ServerResponse wrapper removed, plus a held feast issue
 * and issue id. Several calls take no issueId even though OrderApi needs one, so implementations
 * must supply issue_id themselves.
 */
package com.eldedor.business.model.order

import com.eldedor.business.model.base.BaseInterface
import com.eldedor.business.model.order.entity.CheckOrderModel
import com.eldedor.business.model.order.entity.CreateOrderModel
import com.eldedor.business.model.order.entity.FeastIssueModel
import com.eldedor.business.model.order.entity.GetCouponModel
import com.eldedor.business.model.order.entity.GetIssueStateModel
import com.eldedor.business.model.order.entity.GetOrderListModel
import com.eldedor.business.model.order.entity.OrderDetailModel
import com.eldedor.business.model.order.entity.OrderStatusModel

import io.reactivex.Completable
import io.reactivex.Single

interface OrderDataSource : BaseInterface {

    fun getFeastIssueListData(): Single<List<FeastIssueModel>>

    fun getOrderListData(issueId: Int): Single<GetOrderListModel>

    /**
     * Takes only the coupon id, which may be null; the issue id is not passed in.
     */
    fun getCreateOrderData(couponId: Int?): Single<CreateOrderModel>

    /**
     * The default reason is null. Overrides cannot redeclare defaults, so calls through an
     * implementation also default to null.
     */
    fun cancelOrder(type: Int, orderId: Int, reason: String? = null): Completable

    /**
     * Takes no issue id, unlike OrderApi.getIssueStatus.
     */
    fun getIssueStatus(): Single<GetIssueStateModel>

    /**
     * Takes Map<String, Any?>, while OrderApi.saveOrder needs Map<String, String>; orderId defaults
     * to null.
     */
    fun saveOrder(orderMap: Map<String, Any?>, orderId: Int? = null): Single<Int>

    /**
     * modify defaults to 0 and is sent as sign_modified.
     */
    fun getOrderDetail(type: Int, orderId: Int, modify: Int = 0): Single<OrderDetailModel>

    fun getOrderStatus(orderId: Int): Single<OrderStatusModel>

    /**
     * Takes a map where OrderApi.checkOtherOrder takes mobile, brand name and issue id separately.
     */
    fun checkOwnerOrder(map: Map<String, Any?>): Single<CheckOrderModel>

    /**
     * Returns the same GetCouponModel that OrderApi.getCoupon yields for this coupon id.
     */
    fun isAnnualOrder(couponId: Int): Single<GetCouponModel>

    fun saveIssueInMemory(issueModel: FeastIssueModel)

    /**
     * The return is nullable, so callers must handle having no stored issue.
     */
    fun getIssueInMemory(): FeastIssueModel?

    fun setLocalFeastIssueId(issueId: Int)

    fun getLocalFeastIssueId(): Int?
}
