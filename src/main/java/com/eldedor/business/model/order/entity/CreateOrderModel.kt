/*
 * Gathers the merchant, issue and optional coupon for creating an order, with Int-keyed text maps
 * for refund expiry days and payment types.
 */
package com.eldedor.business.model.order.entity

import com.google.gson.annotations.SerializedName

data class CreateOrderModel(
        val merchant: MerchantModel,
        val issue: FeastIssueModel,
        val coupon: CouponModel?,
        @SerializedName("refund_expired_day_map")
        val refundExpiredMap: Map<Int, String>,
        @SerializedName("payment_type_map")
        val paymentTypeMap: Map<Int, String>
)
