/*
 * Implements the profile data source as a singleton on top of BaseLogic, whose stored passport
 * user backs the login state and user info. Request methods validate their input, call ProfileApi
 * and unwrap the server envelope with the shared response extensions. Code login chains sign-in,
 * saving the user and an enter-status fetch, then writes that status into the saved user. Any
 * failure in that chain clears the passport.
 */
package com.eldedor.business.model.profile

import com.eldedor.andromeda.kit.validate.ValidateKit
import com.eldedor.business.ext.acquireDeviceToken
import com.eldedor.business.ext.assertSimplePhoneNumber
import com.eldedor.business.ext.handleResponse
import com.eldedor.business.ext.toHttpCompletable
import com.eldedor.business.ext.toHttpSingle
import com.eldedor.business.model.base.BaseLogic
import com.eldedor.business.model.base.exceptions.ServerResponseException
import com.eldedor.business.model.profile.bean.EnterStatusBean
import com.eldedor.business.model.profile.bean.UserBean
import io.reactivex.Completable
import io.reactivex.Single

/**
 * 用户接口的请求逻辑
 */
object ProfileLogic : BaseLogic(), ProfileDataSource {

    /**
     * Created once, when the object is first used, from mRetrofit.
     */
    private val profileApi: ProfileApi = mRetrofit.create(ProfileApi::class.java)

    override fun preload() {

    }

    /**
     * True whenever a passport user is stored. No server check is made.
     */
    override val isUserLogin: Boolean
        get() = getLoginUser() != null

    override val shopId: Int
        get() = getSelectShopId()


    /**
     * Single.defer runs the checks at subscription time, so errors surface through the returned
     * Completable, and each resubscription validates again and resends.
     */
    override fun sendCapt(mobile: String): Completable {
        return Single.defer {
            when {
                // Emptiness is checked before format, so an empty number reports the empty
                // message.
                ValidateKit.assertEmpty(mobile) -> Single.error(IllegalArgumentException("手机号不能为空"))
                !mobile.assertSimplePhoneNumber() -> Single.error(IllegalArgumentException("手机号格式不对"))
                else -> profileApi.sendCaptcha(mobile, "shang", getDeviceID(), "login")
            }
        }.toHttpCompletable()
    }

    override fun checkMobile(mobile: String): Completable {
        return Single.defer {
            when {
                ValidateKit.assertEmpty(mobile) -> Single.error(IllegalArgumentException("手机号不能为空"))
                !mobile.assertSimplePhoneNumber() -> Single.error(IllegalArgumentException("手机号格式不对"))
                else -> profileApi.checkMobile(mobile).toHttpSingle().flatMap {
                    // result 为 0 表示手机号未注册
                    if (it.result == 0) {
                        // A reply marking the number as unregistered becomes an error with code
                        // 161, so subscribers treat it as a failure.
                        Single.error(ServerResponseException(161, "手机号未注册"))
                    } else {
                        Single.just(it)
                    }
                }
            }


        }.toCompletable()
    }


    /**
     * There is no defer here, so validation runs as soon as this is called. Bad input yields an
     * already failed Single.
     */
    override fun loginWithCode(mobile: String, captcha: String): Single<EnterStatusBean> {
        return when {
            ValidateKit.assertEmpty(mobile) -> Single.error(IllegalArgumentException("手机号不能为空"))
            !mobile.assertSimplePhoneNumber() -> Single.error(IllegalArgumentException("手机号格式不对"))
            ValidateKit.assertEmpty(captcha) -> Single.error(IllegalArgumentException("验证码不能为空"))
            !ValidateKit.assertVerifyCode(captcha) -> Single.error(IllegalArgumentException("验证码格式不对"))
            else -> profileApi.loginWithCode(mobile, captcha, 0, getContext().acquireDeviceToken())
                .handleResponse()
                .flatMap {
                    // The user is saved with the entered mobile before the status fetch, so the
                    // doOnSuccess below can find it through getLoginUser.
                    it.phoneNum = mobile
                    savePassport(it)
                    // If this fetch fails, the doOnError below clears the passport just saved, so
                    // a half-finished login leaves no user stored.
                    profileApi.getEnterStatus()
                }
                .toHttpSingle()
                .doOnSuccess {
                    // If no user is stored, the fetched status is dropped.
                    getLoginUser()?.run {
                        status = it.enterStatusCode
                        savePassport(this)
                    }
                }
                .doOnError { clearPassport() }
        }
    }


    override val loginUserBean: UserBean?
        get() = getLoginUser()

    override fun getEnterStatus(): Single<EnterStatusBean> {
        // Uses the same write-back as the login flow: the fetched status is copied into the stored
        // user, which is then saved again.
        return profileApi.getEnterStatus().toHttpSingle().doOnSuccess {
            getLoginUser()?.run {
                status = it.enterStatusCode
                savePassport(this)
            }
        }
    }

    override fun saveUserBean(bean: UserBean) {
        savePassport(bean)
    }

    override fun getDeviceId(): String {
        return getDeviceID()
    }

    override fun clearLoginState() {
        clearPassport()
    }

    /**
     * Clears the passport like clearLoginState does, and also removes the cookie.
     */
    override fun logout() {
        clearPassport()
        removeCookie()

    }
}
