package com.eldedor.business.model.order.entity

import com.google.gson.annotations.SerializedName

/**
 * The order is the full detail OrderModel, not the list row.
 */
data class OrderDetailModel(
        @SerializedName("order")
        val order: OrderModel
)
