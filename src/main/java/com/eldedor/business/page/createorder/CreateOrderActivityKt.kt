@file:JvmName("CreateOrderActivityKt")

package com.eldedor.business.page.createorder

// Arguments
private const val EXTRA_ORDER_ID = "order_id"
/**
 * These keys must equal the literal names CreateOrderActivity reads.
 */
private const val EXTRA_COUPON_ID = "coupon_id"
private const val EXTRA_TYPE = "type"
