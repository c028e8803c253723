/*
 * Lets Weex JavaScript read the logged-in user as JSON and log out, which also opens the native
 * login page.
 */
package com.eldedor.business.weex.module

import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import com.eldedor.business.ext.toJson
import com.eldedor.business.model.ModelFactory
import com.eldedor.business.router.Router

/**
 * 获得用户信息、用户登出 module
 *
 */
class UserModule : WXModule() {

    @JSMethod
    fun getUser(callback: JSCallback?) {
        // Passes null when no user is logged in.
        callback?.invoke(ModelFactory.getProfileDataSource().loginUserBean?.toJson())
    }

    @JSMethod
    fun logout(callback: JSCallback?) {
        ModelFactory.getProfileDataSource().logout()
        Router.jumpTo(mWXSDKInstance.context, "native://Login")
        // Reports success after the logout and after the login jump has been requested.
        callback?.invoke("success")
    }
}
