/*
 * Stand-in for MAN's network request hit (com.alibaba.sdk.android.man.network; see MANServiceProvider): collects the
 * request's url, method, duration, size or error into a map, which the tracker does not send.
 */
package com.alibaba.sdk.android.man.network;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class MANNetworkPerformanceHitBuilder {
    private final Map<String, String> mHit = new HashMap<>();
    private long mStart;

    public MANNetworkPerformanceHitBuilder(String url, String method) {
        mHit.put("url", url);
        mHit.put("method", method);
    }

    public void hitRequestStart() {
        mStart = SystemClock.elapsedRealtime();
    }

    public MANNetworkPerformanceHitBuilder withExtraInfo(String key, String value) {
        mHit.put(key, value);
        return this;
    }

    public void hitRequestEndWithLoadBytes(long loadBytes) {
        mHit.put("duration", String.valueOf(SystemClock.elapsedRealtime() - mStart));
        mHit.put("load_bytes", String.valueOf(loadBytes));
    }

    public void hitRequestEndWithError(MANNetworkErrorInfo errorInfo) {
        mHit.put("duration", String.valueOf(SystemClock.elapsedRealtime() - mStart));
        mHit.putAll(errorInfo.mInfo);
    }

    public Map<String, String> build() {
        return new HashMap<>(mHit);
    }
}
