/* Stand-in for Weex's environment switches (see WXSDKEngine); the debug-log switch gates WXLogUtils. */
package com.taobao.weex;

public class WXEnvironment {
    private static boolean sOpenDebugLog;
    private static boolean sApkDebugable;

    public static void setOpenDebugLog(boolean openDebugLog) {
        sOpenDebugLog = openDebugLog;
    }

    public static boolean isOpenDebugLog() {
        return sOpenDebugLog;
    }

    public static void setApkDebugable(boolean apkDebugable) {
        sApkDebugable = apkDebugable;
    }
}
