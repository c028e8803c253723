/*
 * Carries one coupon as Gson reads it from JSON, accepting either of two keys for brand and for
 * deposit.
 */
package com.eldedor.business.model.order.entity

import com.google.gson.annotations.SerializedName

/**
 * isAnnualOrder stays an Int here, unlike the Boolean read from the same key in GetCouponModel.
 */
data class CouponModel(
        @SerializedName("id")
        val id:Int,
        @SerializedName(value = "brand", alternate = ["brand_name"])
        val brand:String,
        @SerializedName(value = "brand_description")
        val description:String,
        @SerializedName(value = "actual_money", alternate = ["deposit"])
        val deposit:Float,
        @SerializedName("status_text")
        val statusText:String?,
        @SerializedName("is_annual_order")
        val isAnnualOrder:Int
)
