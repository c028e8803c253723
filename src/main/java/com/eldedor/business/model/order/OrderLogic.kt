/*
 * OrderLogic is a singleton OrderDataSource that sends order calls through a Retrofit OrderApi and
 * wraps the responses as RxJava Single or Completable using the toHttp extensions. Most calls are
 * scoped to the current issue id, read from the "passport" shared preferences. When no id is
 * stored, these calls return an IllegalStateException error without making a request. saveOrder
 * and checkOwnerOrder check their input map first and return errors carrying user-facing messages.
 * The in-memory issue model is cleared whenever the stored id changes.
 */
package com.eldedor.business.model.order

import android.content.Context
import android.util.ArrayMap

import com.eldedor.andromeda.kit.validate.ValidateKit
import com.eldedor.business.ext.toHttpCompletable
import com.eldedor.business.ext.toHttpSingle
import com.eldedor.business.ext.toHttpSingleWithDefaultValue
import com.eldedor.business.model.base.BaseLogic
import com.eldedor.business.model.order.entity.CheckOrderModel
import com.eldedor.business.model.order.entity.CreateOrderModel
import com.eldedor.business.model.order.entity.FeastIssueModel
import com.eldedor.business.model.order.entity.GetCouponModel
import com.eldedor.business.model.order.entity.GetIssueStateModel
import com.eldedor.business.model.order.entity.GetOrderListModel
import com.eldedor.business.model.order.entity.OrderCreateModel
import com.eldedor.business.model.order.entity.OrderDetailModel
import com.eldedor.business.model.order.entity.OrderStatusModel

import io.reactivex.Completable
import io.reactivex.Single

object OrderLogic : BaseLogic(), OrderDataSource {

    private val orderApi: OrderApi = mRetrofit.create(OrderApi::class.java)
    /**
     * Only these keys may be null or empty in saveOrder; an empty value for any other key rejects
     * the whole order.
     */
    private val optionalParams = hashSetOf("gift", "payment_amount", "coupon_id")
    override fun preload() {
    }

    //获取定款数据, 创建订单首页
    override fun getCreateOrderData(couponId: Int?): Single<CreateOrderModel> {
        getLocalFeastIssueId()?.let {
            return orderApi.getCreateOrderData(it, couponId).toHttpSingle()
        }
        return Single.error(IllegalStateException("issue is null"))
    }

    //创建和修改订单保存同一个地址
    override fun saveOrder(orderMap: Map<String, Any?>, orderId: Int?): Single<Int> {
        var orderParams = ArrayMap<String, String>(orderMap.size)
        // A missing key gives null, whose toString is "null", so toFloatOrNull fails and the
        // amount counts as 0.
        val paymentAmount = orderMap["payment_amount"].toString().toFloatOrNull() ?: 0f
        val deposit = orderMap["deposit"].toString().toFloatOrNull() ?: 0f
        // The order is rejected only when both amounts are zero; payment 0 with deposit 50 passes.
        if (paymentAmount == 0f && deposit == 0f) return Single.error(IllegalArgumentException("请检查支付信息是否填写完整"))
        val refundExpired = orderMap["refund_expired_day"].toString().toIntOrNull() ?: 0
        // Accepts -1 or any positive day count. For example, 0 and -2 fail, and a missing or
        // non-numeric value parses to 0 and also fails.
        if (refundExpired == 0 || refundExpired < -1) return Single.error(IllegalArgumentException("请检查退款有效期是否填写正确"))
        orderMap.forEach {
            if (it.value == null || it.value.toString().isEmpty()) {
                // This return exits saveOrder itself from the inline forEach, so the first empty
                // required key stops the request before it is built.
                if (it.key !in optionalParams) return Single.error(IllegalArgumentException("请检查定单信息是否填写完整"))
                // optional params keep an empty value as an empty string
                if (it.value != null) orderParams[it.key] = it.value.toString()
            } else orderParams[it.key] = it.value.toString()
        }
        getLocalFeastIssueId()?.let {
            // The phone is cast from the raw map and passed as its own argument besides its copy
            // in orderParams.
            val createOrderSingle = orderApi.saveOrder(orderParams,
                    orderMap["custom_phone"] as String, it, orderId)
            // A null orderId means create, so the id must come from the response. For an edit,
            // OrderCreateModel(orderId) is given as the default value, so the result can fall back
            // to the id passed in.
            val orderCreateSingle = (if (orderId == null) createOrderSingle.toHttpSingle()
            else createOrderSingle.toHttpSingleWithDefaultValue(OrderCreateModel(orderId)))

            return orderCreateSingle.map { it.orderId }
        }
        return Single.error(IllegalStateException("issue is null"))
    }

    //订单编辑
    override fun getOrderDetail(type: Int, orderId: Int, modify: Int): Single<OrderDetailModel> {
        getLocalFeastIssueId()?.let {
            return orderApi.getOrderDetail(type, orderId, it, modify).toHttpSingle()
        }
        return Single.error(IllegalStateException("issue is null"))
    }

    override fun cancelOrder(type: Int, orderId: Int, reason: String?): Completable {
        getLocalFeastIssueId()?.let {
            return orderApi.cancelOrder(type, orderId, it, reason).toHttpCompletable()
        }
        return Completable.error(IllegalStateException("issue is null"))
    }

    //获取订单列表
    override fun getOrderListData(issueId: Int): Single<GetOrderListModel> =
            orderApi.getOrderList(issueId).toHttpSingle()

    //获取定馈列表
    override fun getFeastIssueListData(): Single<List<FeastIssueModel>> =
            orderApi.getFeastIssueList().toHttpSingle()

    //本地定馈ID
    override fun getLocalFeastIssueId(): Int? {
        val issueId = getContext().getSharedPreferences("passport", Context.MODE_PRIVATE).getInt("issueId", -1)
        // -1 is the default for a missing key and is treated as no issue selected.
        return if (issueId == -1) null else issueId
    }

    override fun setLocalFeastIssueId(issueId: Int) =
            getContext().getSharedPreferences("passport", Context.MODE_PRIVATE).edit().putInt("issueId", issueId).apply().also { cachedIssueModel = null }

    private var cachedIssueModel: FeastIssueModel? = null
    override fun saveIssueInMemory(issueModel: FeastIssueModel) {
        // The order matters: setLocalFeastIssueId nulls the cache, so the model must be assigned
        // afterwards.
        setLocalFeastIssueId(issueModel.issueId)
        cachedIssueModel = issueModel
    }

    override fun getIssueInMemory(): FeastIssueModel? = cachedIssueModel

    override fun isAnnualOrder(couponId: Int): Single<GetCouponModel> = orderApi.getCoupon(couponId).toHttpSingle()

    override fun getIssueStatus(): Single<GetIssueStateModel> =
            orderApi.getIssueStatus(getLocalFeastIssueId()!!).toHttpSingle()

    override fun getOrderStatus(orderId: Int): Single<OrderStatusModel> =
            orderApi.getOrderStatus(orderId).toHttpSingle()

    override fun checkOwnerOrder(map: Map<String, Any?>): Single<CheckOrderModel> {
        val phone = map["custom_phone"] as String?
        if (phone.isNullOrBlank()) return Single.error(IllegalArgumentException("请输入业主手机号"))

        // For example, 13800000000 passes, while 23800000000 or a 10-digit number fails.
        if (phone!!.length != 11 || !phone.startsWith("1")) return Single.error(IllegalArgumentException("手机号格式有误"))

        if (ValidateKit.assertEmpty(map["brand_name"] as String?)) return Single.error(IllegalArgumentException("请选择品牌"))

        // The request is sent only after the phone and brand checks have passed.
        getLocalFeastIssueId()?.let {
            return orderApi.checkOtherOrder(phone, map["brand_name"] as String, it).toHttpSingle()
        }

        return Single.error(IllegalStateException("issue is null"))
    }
}
