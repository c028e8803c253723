/*
 * Declares the two sides of the notification center screen: the presenter fetches notifications
 * and handles taps by list position, and the view only renders the list it is given.
 */
package com.eldedor.business.page.notificationcenter

import com.eldedor.business.model.notification.NotificationModel
import com.eldedor.business.page.base.BasePresenterInterface
import com.eldedor.business.page.base.BaseView

/**
 * <br></br>@Description: 通知中心Mvp规范
 */
interface NotificationCenterContract {

    interface View : BaseView<Presenter> {
        /**
         * 展示消息列表
         */
        fun renderNotificationList(notificationList: List<NotificationModel>)
    }

    interface Presenter : BasePresenterInterface {
        /**
         * 获取消息列表
         */
        fun fetchNotificationList()

        /**
         * 点击消息
         * @param position
         */
        fun clickNotification(position: Int)
    }
}
