/*
 * Gson-mapped notification record; JSON content maps to message and redirect_url maps to url.
 */
package com.eldedor.business.model.notification

import com.google.gson.annotations.SerializedName

/**
 * Gson builds this without calling the constructor, so a missing key leaves a String property null
 * despite its non-null type.
 */
data class NotificationModel(

    @SerializedName("id")
    val id: Int,
	
    @SerializedName("business_id")
    val businessId: Int,
	
    @SerializedName("order_id")
    val orderId: Int,
	
    @SerializedName("staff_id")
    val staffId: Int,
	
    @SerializedName("title")
    val title: String,
	
    @SerializedName("content")
    val message: String,
	
    @SerializedName("redirect_url")
    val url: String,
	
    @SerializedName("create_time")
    val createTime: String,
	
    @SerializedName("update_time")
    val updateTime: String,
	
    @SerializedName("is_read")
    val isRead: Boolean

)
