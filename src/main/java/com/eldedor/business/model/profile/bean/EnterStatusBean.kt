package com.eldedor.business.model.profile.bean

import com.google.gson.annotations.SerializedName

/**
 * 入驻状态数据
 */
data class EnterStatusBean(
        @SerializedName("status") var enterStatusCode: Int = 0,
        @SerializedName("status_text") var enterStatusText: String? = "")
