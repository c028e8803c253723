/* Stand-in for MAN's network error (see MANNetworkErrorCodeBuilder): an error code and extra details. */
package com.alibaba.sdk.android.man.network;

import java.util.HashMap;
import java.util.Map;

public class MANNetworkErrorInfo {
    final Map<String, String> mInfo = new HashMap<>();

    MANNetworkErrorInfo(String errorCode) {
        mInfo.put("error_code", errorCode);
    }

    public MANNetworkErrorInfo withExtraInfo(String key, String value) {
        mInfo.put(key, value);
        return this;
    }
}
