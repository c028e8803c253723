/*
 * Notification contract with the ServerResponse wrapper removed: the list comes as a Single, the
 * two actions as Completables.
 */
package com.eldedor.business.model.notification

import com.eldedor.business.model.base.BaseInterface

import io.reactivex.Completable
import io.reactivex.Single

interface NotificationDataSource : BaseInterface {

    fun getNotificationList(): Single<List<NotificationModel>>

    fun markNotificationRead(notificationId: Int): Completable

    fun unbindingDeviceToken(): Completable
}
