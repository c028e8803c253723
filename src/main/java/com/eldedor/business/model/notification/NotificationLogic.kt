/*
 * Singleton NotificationDataSource that creates its NotificationApi once from the inherited
 * mRetrofit when the object is initialised. Each call unwraps the server response through
 * toHttpSingle or toHttpCompletable. After a successful markNotificationRead, the public
 * isNotificationRead flag is set to true.
 */
package com.eldedor.business.model.notification

import com.eldedor.business.ext.toHttpCompletable
import com.eldedor.business.ext.toHttpSingle
import com.eldedor.business.model.base.BaseLogic

import io.reactivex.Completable
import io.reactivex.Single

object NotificationLogic : BaseLogic(), NotificationDataSource {

    private val notificationApi = mRetrofit.create(NotificationApi::class.java)

    /**
     * Starts true, and the only write in this object sets it to true again.
     */
    var isNotificationRead = true

    override fun preload() {}

    override fun getNotificationList(): Single<List<NotificationModel>> =
        notificationApi.getNotificationList().toHttpSingle()

    override fun markNotificationRead(notificationId: Int) =
        notificationApi.markNotificationRead(notificationId).toHttpCompletable().doOnComplete {
            isNotificationRead = true//标记已读
        }

    override fun unbindingDeviceToken(): Completable =
        notificationApi.unbindingDeviceToken().toHttpCompletable()
}
