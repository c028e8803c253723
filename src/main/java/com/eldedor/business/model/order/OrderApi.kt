/*
 * Retrofit declarations for the order flow under /shang/tuan-issue and /shang/tuan-order. They
 * cover the issue list and issue status, coupon lookup, order form data, save, cancel, order list,
 * detail, paid status and a check by mobile and brand name. Every call returns a Single of
 * ServerResponse, and callers unwrap it.
 */
package com.eldedor.business.model.order

import com.eldedor.business.model.base.api.ServerResponse
import com.eldedor.business.model.order.entity.CheckOrderModel
import com.eldedor.business.model.order.entity.CreateOrderModel
import com.eldedor.business.model.order.entity.FeastIssueModel
import com.eldedor.business.model.order.entity.GetCouponModel
import com.eldedor.business.model.order.entity.GetIssueStateModel
import com.eldedor.business.model.order.entity.GetOrderListModel
import com.eldedor.business.model.order.entity.OrderCreateModel
import com.eldedor.business.model.order.entity.OrderDetailModel
import com.eldedor.business.model.order.entity.OrderStatusModel

import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface OrderApi {

    @GET("/shang/tuan-issue/get-issue-list")
    fun getFeastIssueList(): Single<ServerResponse<List<FeastIssueModel>>>

    @GET("/shang/tuan-order/get-coupon")
    fun getCoupon(@Query("coupon_id") couponId: Int): Single<ServerResponse<GetCouponModel>>

    @GET("/shang/tuan-order/get-merchant-info")
    fun getCreateOrderData(@Query("issue_id") issueId: Int, @Query("coupon_id") couponId: Int?): Single<ServerResponse<CreateOrderModel>>

    /**
     * Sent as a form-encoded body; a null reason drops the invalid_reason field.
     */
    @FormUrlEncoded
    @POST("/shang/tuan-order/cancel")
    fun cancelOrder(@Field("type") type: Int, @Field("order_id") orderId: Int, @Field("issue_id") issueId: Int, @Field("invalid_reason") reason: String?): Single<ServerResponse<Any>>

    @GET("/shang/tuan-issue/get-issue-status")
    fun getIssueStatus(@Query("issue_id") issueId: Int): Single<ServerResponse<GetIssueStateModel>>

    /**
     * The form body merges every orderMap entry with mobile, issue_id and order_id. Retrofit
     * rejects a null map value, and a null orderId leaves out order_id. A map key that matches an
     * explicit field is sent twice.
     */
    @FormUrlEncoded
    @POST("/shang/tuan-order/save")
    fun saveOrder(@FieldMap orderMap: Map<String, String>, @Field("mobile") phone: String, @Field("issue_id") issueId: Int, @Field("order_id") orderId: Int?): Single<ServerResponse<OrderCreateModel>>

    @GET("/shang/tuan-order/order-list")
    fun getOrderList(@Query("issue_id") issueId: Int): Single<ServerResponse<GetOrderListModel>>

    /**
     * A POST whose parameters all travel in the query string; modify is sent as sign_modified.
     */
    @POST("/shang/tuan-order/detail")
    fun getOrderDetail(@Query("type") type: Int, @Query("order_id") orderId: Int, @Query("issue_id") issueId: Int, @Query("sign_modified") modify: Int): Single<ServerResponse<OrderDetailModel>>

    @GET("/shang/tuan-order/get-paid-status")
    fun getOrderStatus(@Query("order_id") orderId: Int): Single<ServerResponse<OrderStatusModel>>

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path, while
     * the slash-prefixed paths replace that path.
     */
    @POST("shang/tuan-order/check-other-order")
    fun checkOtherOrder(@Query("mobile") phone: String, @Query("brand_name") brandName: String, @Query("issue_id") issueId: Int): Single<ServerResponse<CheckOrderModel>>
}
