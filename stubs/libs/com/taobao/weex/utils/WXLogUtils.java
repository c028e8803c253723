/* Stand-in for Weex's logger: debug lines go to logcat while WXEnvironment's debug log is open. */
package com.taobao.weex.utils;

import android.util.Log;

import com.taobao.weex.WXEnvironment;

public class WXLogUtils {
    private static final String TAG = "weex";

    public static void d(String msg) {
        if (WXEnvironment.isOpenDebugLog()) {
            Log.d(TAG, msg);
        }
    }
}
