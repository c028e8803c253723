/*
 * Loads notifications from the data source, keeps a copy for position lookups and hands them to
 * the view. A tap opens the item's url and, for unread items, marks it read and posts
 * RefreshWeexEvent. Subscriptions go into disposables, and errors reach the view only as debug
 * messages.
 */
package com.eldedor.business.page.notificationcenter

import com.eldedor.business.ext.addTo
import com.eldedor.business.model.ModelFactory
import com.eldedor.business.model.notification.NotificationDataSource
import com.eldedor.business.model.notification.NotificationModel
import com.eldedor.business.page.base.BasePresenter
import com.eldedor.business.weex.RefreshWeexEvent
import org.greenrobot.eventbus.EventBus

class NotificationCenterPresenter(view: NotificationCenterContract.View) : BasePresenter<NotificationCenterContract.View>(view), NotificationCenterContract.Presenter {
    /**
     * Throws at construction if the factory returns null.
     */
    private val notificationDataSource: NotificationDataSource = ModelFactory.getNotificationDataSource()!!
    private val notificationList = ArrayList<NotificationModel>()

    /**
     * Reloads on every start, whether or not it is the first.
     */
    override fun start(isFirstStart: Boolean) {
        fetchNotificationList()
    }

    override fun fetchNotificationList() {
        notificationDataSource.getNotificationList()
                .subscribe({
                    notificationList.run {
                        // The copy is replaced rather than appended so indexes match the rendered
                        // list; tapping position 2 selects the third fetched item.
                        clear()
                        addAll(it)
                    }
                    view.renderNotificationList(it)
                }, {
                    view.showDebugMsg(it.message)
                })
                .addTo(disposables)
    }

    override fun clickNotification(position: Int) {
        val notification = notificationList[position]
        // An item with an empty url does nothing, and is not marked read.
        if (notification.url.isNotEmpty()) {
            view.jumpTo(notification.url)
            // 标记未读 -> 已读
            if (!notification.isRead) {
                notificationDataSource.markNotificationRead(notification.id)
                        .subscribe({
                            EventBus.getDefault().post(RefreshWeexEvent())
                        }, {
                            view.showDebugMsg(it.message)
                        })
                        .addTo(disposables)
            }
        }
    }
}
