/*
 * Declares three issue time-status codes and the issue record Gson fills from JSON, where
 * time_status maps to issueStatus and either hold key maps to holdDateText.
 */
package com.eldedor.business.model.order.entity

import com.google.gson.annotations.SerializedName

val ISSUE_STATUS_NOT_START = 1              //未开始

val ISSUE_STATUS_START = 2                  //已开始

val ISSUE_STATUS_END = 3                    //已结束

/**
 * Gson reads holdDateText from hold_date_text, or from hold_date as the alternate key.
 */
data class FeastIssueModel(
        @SerializedName("issue_id")
        val issueId:Int,
        @SerializedName(value = "hold_date_text", alternate = ["hold_date"])
        val holdDateText:String,
        @SerializedName("time_status")
        val issueStatus: Int,
        @SerializedName("time_status_text")
        val issueStatusText: String,
        @SerializedName("venue_name")
        val venueName:String,
        @SerializedName("branch_name")
        val branchName: String
)
