/*
 * Declares the Retrofit endpoints used for the profile account flow, each returning an RxJava
 * Single wrapping a ServerResponse envelope. Per the existing note, errors are not converted here,
 * so callers such as ProfileLogic unwrap each response themselves. The captcha and sign-in calls
 * send all their arguments as query parameters on a POST.
 */
package com.eldedor.business.model.profile

import com.eldedor.business.model.base.api.ServerResponse
import com.eldedor.business.model.profile.bean.CheckResultBean
import com.eldedor.business.model.profile.bean.EnterStatusBean
import com.eldedor.business.model.profile.bean.UserBean
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 用户接口的请求
 * 没有通过转换解析错误
 */
interface ProfileApi {

    /**
     * 发送验证码
     * @param mobile 手机号
     * @param appName 应用标记
     * @param uuid 设备标记
     * @param kind 类型
     */
    @POST("/profile/account/register/captcha")
    fun sendCaptcha(
        @Query("mobile") mobile: String,
        @Query("app_name") appName: String,
        @Query("uuid") uuid: String,
        @Query("kind") kind: String
    ): Single<ServerResponse<Any>>

    /**
     * 验证码登录
     * @param mobile 手机号
     * @param captcha 验证码
     * @param userType 用户类型
     * @param deviceToken 设备token
     */
    @POST("/shang/account/passport/sign-in")
    fun loginWithCode(
        @Query("mobile") mobile: String,
        @Query("captcha") captcha: String,
        @Query("user_type") userType: Int,
        @Query("device_token") deviceToken: String
    ): Single<ServerResponse<UserBean>>

    /**
     * Unlike the other calls, this one sends the mobile number as a form-encoded body field.
     * Retrofit needs FormUrlEncoded for any Field parameter.
     */
    @FormUrlEncoded
    @POST("/shang/account/passport/check-mobile")
    fun checkMobile(@Field("mobile") mobile: String): Single<ServerResponse<CheckResultBean>>

    /**
     * Sends no arguments. ProfileLogic calls it right after a successful sign-in, and also on its
     * own to refresh the stored status.
     */
    @POST("/shang/join/enter-status")
    fun getEnterStatus(): Single<ServerResponse<EnterStatusBean>>
}
