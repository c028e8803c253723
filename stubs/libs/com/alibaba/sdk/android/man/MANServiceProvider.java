/*
 * Stand-in for Aliyun Mobile Analytics (MAN, com.alibaba.sdk.android.man), which no registry serves: it accepts the
 * app's tracking calls and sends nothing.
 */
package com.alibaba.sdk.android.man;

public class MANServiceProvider {
    private static final MANService sService = new MANService();

    public static MANService getService() {
        return sService;
    }
}
