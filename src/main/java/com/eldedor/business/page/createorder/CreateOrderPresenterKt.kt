@file:JvmName("CreateOrderPresenterKt")

package com.eldedor.business.page.createorder

import com.eldedor.business.model.order.entity.mapPayModeOrder
import java.util.SortedMap

/**
 * 非法的订单id
 */
internal const val INVALID_ORDER_ID = -1

/**
 * 相册最多选择6个
 */
private const val MAX_SELECTED_GALLERY = 6

/**
 * Keys are ordered by mapPayModeOrder, lowest first; the comparator never returns 0, so equal
 * ranks are not merged.
 */
internal fun <V> Map<Int, V>.toSortedPayModeMap(): Map<Int, V> {
    // 按支付方式的显示顺序排序
    return toSortedMap(kotlin.Comparator { key1: Int, key2: Int ->
        if (mapPayModeOrder(key1) > mapPayModeOrder(key2)) 1
        else -1
    })
}

/**
 * Example: keys {0, 3, 1} sort to 1, 3, 0.
 */
internal fun <V> Map<Int, V>.toSortedRefundMap(): SortedMap<Int, V> {
    // 0在最后，正数从小到大排列
    return toSortedMap(kotlin.Comparator { key1: Int, key2: Int ->
        when {
            key1 == 0 -> 1
            key2 == 0 -> -1
            key1 < 0 || key2 < 0 -> 1
            key1 > key2 -> 1
            else -> -1
        }
    })
}
