/*
 * Order status codes as Int constants, numbered 1 to 10 in sequence with no gaps, so each code is
 * distinct.
 */
package com.eldedor.business.model.order.entity

const val STATUS_WAITING_USER_CONFIRM = 1
const val STATUS_WAITING_USER_PAY = 2
const val STATUS_PAY_SUCCESS = 3
const val STATUS_PAY_FAILED = 4
const val STATUS_WAITING_MERCHANT_CONFIRM = 5
const val STATUS_MERCHANT_MODIFIED = 6
const val STATUS_CANCEL = 7
const val STATUS_REFUNDING = 8
const val STATUS_REFUND = 9
const val STATUS_INVALID = 10
