/*
 * Holds an order check result that Gson fills from the JSON keys type, status and order_id.
 */
package com.eldedor.business.model.order.entity

import com.google.gson.annotations.SerializedName

data class CheckOrderModel(
        @SerializedName("type")
        val type:Int,
        @SerializedName("status")
        val status:Int,
        @SerializedName("order_id")
        val orderId:Int
)
