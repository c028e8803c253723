/*
 * Gives Weex JavaScript the app version and the device ID held by the profile data source.
 */
package com.eldedor.business.weex.module

import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import com.eldedor.business.model.ModelFactory

/**
 * 获得与系统相关的信息 module
 *
 */
class SystemModule : WXModule() {

    @JSMethod(uiThread = true)
    fun getAppVersion(callback: JSCallback?) {
        // Returns a fixed string that is not read from the package info, so it must be edited by
        // hand.
        callback?.invoke("1.13.2")
    }

    @JSMethod
    fun getUUID(callback: JSCallback?) {
        callback?.invoke(ModelFactory.getProfileDataSource().getDeviceId())
    }
}
