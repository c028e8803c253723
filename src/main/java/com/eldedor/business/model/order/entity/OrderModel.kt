/*
 * Holds one order as Gson reads it from JSON, each property bound to its wire key by
 * @SerializedName. Coupon and cashback time may be absent, so they are nullable. The certificate
 * pictures arrive as one comma-joined string that stays private and is exposed only as a split
 * list. Validity is derived from the numeric status code.
 */
package com.eldedor.business.model.order.entity

import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equality, hashing and copy cover every constructor field, including the
 * private picture string.
 */
data class OrderModel(
        @SerializedName("type") val type: Int,
        @SerializedName("name") val name: String,
        @SerializedName("mobile") val mobile: String,
        @SerializedName("brand_name") val brandName: String,
        @SerializedName("commodity") val commodity: String,
        @SerializedName("merchant_id") val merchantId: Int,
        @SerializedName("deposit") val deposit: Float,
        @SerializedName("payment_amount") val paymentAmount: Float,
        @SerializedName("payment_type") val payMode: Int,
        @SerializedName("payment_type_text") val payModeText: String,
        @SerializedName("gift") val gift: String,
        @SerializedName("region_name") val regionName: String,
        @SerializedName("road_name") val roadName: String,
        @SerializedName("shopping_guide_name") val shoppingGuideName: String,
        @SerializedName("certificate_pic") private val _credentials: String,
        @SerializedName("order_number") val orderNumber: String,
        @SerializedName("create_time") val createTime: String,
        @SerializedName("mini_program_code") val miniQrCode: String,
        @SerializedName("coupon") val coupon: CouponModel?,
        @SerializedName("status") val status: Int,
        @SerializedName("status_text") val statusText: String,
        @SerializedName("refund_expired_day") val refundExpiredDay: Int,
        @SerializedName("refund_expired_day_text") val refundExpiredDayText: String,
        @SerializedName("is_join_cashback") val joinCashBack: Int,
        @SerializedName("cashback_time") val cashbackTime: String?
) {

    // Gson may leave the field null despite its declared type
    val credentials: List<String>
        get() = if (_credentials.isNullOrBlank()) emptyList()
        else _credentials.split(",")

    // Computed on each read, so an order is valid only while its status code is numerically below
    // STATUS_CANCEL, and any code at or above it is not.
    val isValid: Boolean get() {
        return status < STATUS_CANCEL
    }
}
