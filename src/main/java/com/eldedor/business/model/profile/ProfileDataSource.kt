/*
 * Defines the profile operations the app relies on: login state, the current user and shop,
 * captcha sending, mobile checks, code login and enter-status lookup. ProfileLogic implements it.
 * Validation and server failures arrive as errors on the returned Completable or Single.
 */
package com.eldedor.business.model.profile

import com.eldedor.business.model.base.BaseInterface
import com.eldedor.business.model.profile.bean.EnterStatusBean
import com.eldedor.business.model.profile.bean.UserBean
import io.reactivex.Completable
import io.reactivex.Single

/**
 * 登录名用来明确当前数据能干啥
 */
interface ProfileDataSource : BaseInterface {

    /**
     * 是否处于登录状态
     */
    val isUserLogin: Boolean

    /**
     * 当前登录用户的信息
     */
    val loginUserBean: UserBean?

    /**
     * 当前选择的门店编号
     */
    val shopId: Int

    /**
     * 清除登录状态
     */
    fun clearLoginState()

    /**
     * 获取设备号
     */
    fun getDeviceId(): String

    /**
     * Completes when the captcha request succeeds. An invalid number fails before any request is
     * made.
     */
    fun sendCapt(mobile: String): Completable

    /**
     * In ProfileLogic this completes only for a registered number. An unregistered one fails the
     * stream.
     */
    fun checkMobile(mobile: String): Completable

    /**
     * 验证码登录
     */
    fun loginWithCode(mobile: String, captcha: String): Single<EnterStatusBean>

    /**
     * 登出清空状态
     */
    fun logout()

    /**
     * 返回获取用户的入驻状态
     */
    fun getEnterStatus(): Single<EnterStatusBean>

    /**
     * 保存用户数据
     */
    fun saveUserBean(bean: UserBean)
}
