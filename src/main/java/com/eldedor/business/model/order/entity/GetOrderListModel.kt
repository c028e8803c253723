/*
 * Gson-mapped response for an order list: an issue, the order rows and a string-to-string status
 * map. Snake_case JSON keys bind to camelCase properties through SerializedName.
 */
package com.eldedor.business.model.order.entity

import com.google.gson.annotations.SerializedName

/**
 * Properties without SerializedName, such as issue, id and status, bind to JSON keys of the same
 * name. Gson fills the object by reflection, so a missing key can leave a non-null property null
 * at runtime. The nested OrderModel is reached as GetOrderListModel.OrderModel.
 */
data class GetOrderListModel(
        val issue: FeastIssueModel,
        @SerializedName("order_list")
        val orderList: List<OrderModel>,
        @SerializedName("status_map")
        val statusMap: Map<String, String>
) {
    /**
     * A list row. Amounts stay as raw strings here.
     */
    data class OrderModel(
            val id: Int,
            val status: Int,
            @SerializedName("type")
            val type: Int,
            @SerializedName("status_text")
            val statusText: String,
            val deposit: String,
            @SerializedName("shopping_guide_name")
            val shopGuideName: String,
            val commodity: String,
            @SerializedName("payment_amount")
            val paymentAmount: String,
            @SerializedName("brand_name")
            val brandName: String,
            @SerializedName("region_name")
            val regionName: String,
            @SerializedName("road_name")
            val roadName: String,
            val name: String,
            val mobile: String,
            @SerializedName("create_time")
            val createTime: String,
            val description: String
    )
}
