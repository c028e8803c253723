/*
 * Exposes stored profile, order and notification state to Weex JavaScript through callbacks. Shop
 * and issue IDs are returned as strings. The unread flag works as a pair: JavaScript reads it with
 * shouldUpdateUnreadCount and then clears it with unreadCountUpdated.
 */
package com.eldedor.business.weex.module

import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import com.eldedor.business.model.ModelFactory
import com.eldedor.business.model.notification.NotificationLogic

/**
 * 读取系统缓存的 module
 *
 */
class CacheModule : WXModule() {

    @JSMethod
    fun getSelectedShopID(callback: JSCallback?) {
        callback?.invoke(ModelFactory.getProfileDataSource().shopId.toString())
    }

    @JSMethod
    fun getSelectedIssueID(callback: JSCallback?) {
        if (callback != null) {
            val issueId = ModelFactory.getOrderDataSource().getLocalFeastIssueId()
            // A missing local issue ID is reported as "0". For example, null becomes "0" and 42
            // becomes "42".
            callback.invoke((issueId ?: 0).toString())
        }
    }

    @JSMethod
    fun saveSelectedIssueID(issueID: Int) {
        ModelFactory.getOrderDataSource().setLocalFeastIssueId(issueID)
    }

    @JSMethod
    fun shouldUpdateUnreadCount(callback: JSCallback?) {
        // Passes the current flag unchanged; nothing is reset until unreadCountUpdated is called.
        callback?.invoke(NotificationLogic.isNotificationRead)
    }

    @JSMethod
    fun unreadCountUpdated() {
        NotificationLogic.isNotificationRead = false
    }
}
