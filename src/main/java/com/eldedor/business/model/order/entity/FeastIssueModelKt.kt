@file:JvmName("FeastIssueModelKt")

package com.eldedor.business.model.order.entity

/**
 * These are val rather than const, so Java reads them through getters on FeastIssueModelKt.
 */
val ISSUE_STATUS_NOT_START = 1              //未开始

val ISSUE_STATUS_START = 2                  //已开始

val ISSUE_STATUS_END = 3                    //已结束
