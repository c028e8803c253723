package com.eldedor.business.model.order.entity

/**
 * Display position of a pay mode (payment_type): the codes run from 1 in display order.
 */
fun mapPayModeOrder(payMode: Int): Int = payMode - 1
