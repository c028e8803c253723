/*
 * Gson-mapped merchant record: the issue_id key binds to issueId, and commodities and brand names
 * arrive as string lists.
 */
package com.eldedor.business.model.order.entity

import com.google.gson.annotations.SerializedName

data class MerchantModel(
    val id: Int,
    val commodities: List<String>,
    @SerializedName("issue_id")
    val issueId: Int,
    @SerializedName("brand_name")
    val brandName: List<String>
)
