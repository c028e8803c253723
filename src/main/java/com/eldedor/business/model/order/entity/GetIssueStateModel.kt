/*
 * Reads an issue status code and its text from the status and status_text keys.
 */
package com.eldedor.business.model.order.entity

import com.google.gson.annotations.SerializedName

data class GetIssueStateModel(
        @SerializedName("status")
        val issueStatus:Int,
        @SerializedName("status_text")
        val issueStatusText:String
)
