/*
 * Lets Weex JavaScript open routes and close its hosting screen.
 */
package com.eldedor.business.weex.module

import android.app.Activity
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.common.WXModule
import com.eldedor.business.router.Router

/**
 * 路由跳转相关的 module
 *
 */
class RouterModule : WXModule() {

    /**
     * Runs on the UI thread because the Router may start activities.
     */
    @JSMethod(uiThread = true)
    fun push(param: String) {
        Router.jumpTo(mWXSDKInstance.context, param)
    }

    @JSMethod
    fun pop() {
        // Does nothing when the Weex instance's context is not an Activity.
        if (mWXSDKInstance.context is Activity) {
            (mWXSDKInstance.context as Activity).finish()
        }
    }
}
