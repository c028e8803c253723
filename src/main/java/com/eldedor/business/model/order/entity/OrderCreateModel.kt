/*
 * Gson-mapped response carrying only an order id, read from the order_id key.
 */
package com.eldedor.business.model.order.entity

import com.google.gson.annotations.SerializedName

data class OrderCreateModel(
    @SerializedName("order_id")
    val orderId: Int
)
