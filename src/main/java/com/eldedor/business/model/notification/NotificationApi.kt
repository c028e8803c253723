/*
 * Retrofit declarations for the notification endpoints; each returns a Single of the server's
 * ServerResponse wrapper, which callers unwrap.
 */
package com.eldedor.business.model.notification

import com.eldedor.business.model.base.api.ServerResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface NotificationApi {
    @GET("/shang/message/index")
    fun getNotificationList(): Single<ServerResponse<List<NotificationModel>>>

    /**
     * Marking read is a GET that sends the id as a query parameter.
     */
    @GET("/shang/message/update-message-status")
    fun markNotificationRead(@Query("id") notificationId: Int): Single<ServerResponse<Any>>

    /**
     * Despite its name, this method calls the passport logout path.
     */
    @GET("/shang/account/passport/logout")
    fun unbindingDeviceToken(): Single<ServerResponse<Any>>
}
