/*
 * Both methods run on the UI thread and answer the JS callback with WX_SUCCESS or WX_FAILED. push
 * reports failure when the url field is missing or empty, and pop reports failure when the
 * instance's context is not an Activity.
 */
package com.eldedor.business.weex.module

import android.app.Activity
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import com.eldedor.business.router.Router
import org.json.JSONObject

/**
 * Weex navigator: push opens {"url": …} through the app's Router (native pages and .js bundles
 * alike), pop finishes the hosting Activity.
 */
class LocalWXNavigatorModule : WXModule() {

    @JSMethod(uiThread = true)
    fun push(param: String, callback: JSCallback?) {
        // Malformed JSON throws JSONException here and never reaches the failure callback;
        // optString returns an empty string for a missing url.
        val url = JSONObject(param).optString("url")
        if (url.isEmpty()) {
            callback?.invoke(MSG_FAILED)
            return
        }
        Router.jumpTo(mWXSDKInstance.context, url)
        callback?.invoke(MSG_SUCCESS)
    }

    @JSMethod(uiThread = true)
    fun pop(param: String?, callback: JSCallback?) {
        val context = mWXSDKInstance.context
        if (context is Activity) {
            callback?.invoke(MSG_SUCCESS)
            context.finish()
        } else {
            callback?.invoke(MSG_FAILED)
        }
    }

    companion object {
        private const val MSG_SUCCESS = "WX_SUCCESS"
        private const val MSG_FAILED = "WX_FAILED"
    }
}
