/*
 * Wraps one flag read from is_annual_order as a Boolean.
 */
package com.eldedor.business.model.order.entity

import com.google.gson.annotations.SerializedName

data class GetCouponModel(
        @SerializedName("is_annual_order")
        val isAnnualOrder:Boolean
)
