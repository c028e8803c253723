package com.eldedor.business.model.order.entity

import com.google.gson.annotations.SerializedName

/**
 * This reuses the list item type, so a detail response must carry the same order fields.
 */
data class OrderDetailModel(
        @SerializedName("order")
        val order: GetOrderListModel.OrderModel
)
