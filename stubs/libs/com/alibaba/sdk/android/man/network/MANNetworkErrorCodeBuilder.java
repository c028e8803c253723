/* Stand-in for MAN's network error codes (see MANNetworkPerformanceHitBuilder). */
package com.alibaba.sdk.android.man.network;

public class MANNetworkErrorCodeBuilder {
    public static MANNetworkErrorInfo buildIOException() {
        return new MANNetworkErrorInfo("io_exception");
    }
}
