/*
 * Fills each notification row from a NotificationModel, writing its creation time, title and
 * message into three text views of the row layout passed to the constructor.
 */
package com.eldedor.business.page.notificationcenter

import android.support.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.eldedor.business.R
import com.eldedor.business.model.notification.NotificationModel

class NotificationCenterAdapter(@LayoutRes layoutRes: Int) : BaseQuickAdapter<NotificationModel, BaseViewHolder>(layoutRes) {
    override fun convert(helper: BaseViewHolder?, notification: NotificationModel) {
        // A null holder is skipped, so that row stays unbound.
        helper?.run {
            setText(R.id.tv_notification_time, notification.createTime)
            setText(R.id.tv_notification_title, notification.title)
            setText(R.id.tv_notification_message, notification.message)
        }
    }
}
