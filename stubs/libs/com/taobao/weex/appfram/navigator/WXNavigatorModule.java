/*
 * Stand-in for Weex's built-in navigator module (see WXSDKEngine): push opens the page {"url": ...} with an ACTION_VIEW
 * intent, pop finishes the page's activity; each answers "WX_SUCCESS" or "WX_FAILED".
 */
package com.taobao.weex.appfram.navigator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.json.JSONException;
import org.json.JSONObject;

public class WXNavigatorModule extends WXModule {
    private static final String MSG_SUCCESS = "WX_SUCCESS";
    private static final String MSG_FAILED = "WX_FAILED";

    @JSMethod(uiThread = true)
    public void push(String param, JSCallback callback) {
        String url = null;
        try {
            url = param == null ? null : new JSONObject(param).optString("url");
        } catch (JSONException e) {
            // not a navigator parameter: fails below
        }
        boolean opened = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                mWXSDKInstance.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                opened = true;
            } catch (ActivityNotFoundException e) {
                // nothing opens this url
            }
        }
        if (callback != null) {
            callback.invoke(opened ? MSG_SUCCESS : MSG_FAILED);
        }
    }

    @JSMethod(uiThread = true)
    public void pop(String param, JSCallback callback) {
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        if (callback != null) {
            callback.invoke(context instanceof Activity ? MSG_SUCCESS : MSG_FAILED);
        }
    }
}
