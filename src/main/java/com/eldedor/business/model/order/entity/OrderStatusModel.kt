/*
 * Carries an order's status and payment type, keyed by order number, as Gson maps them from JSON.
 */
package com.eldedor.business.model.order.entity

import com.google.gson.annotations.SerializedName

data class OrderStatusModel(
        @SerializedName("status") val status: Int,
        @SerializedName("payment_type") val paymentMode: Int,
        @SerializedName("order_number") val orderNumber: String,
        @SerializedName("status_text") val statusText: String
)
