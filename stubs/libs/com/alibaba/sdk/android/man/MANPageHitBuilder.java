/* Stand-in for MAN's page hit (see MANServiceProvider): collects the page's properties into a map. */
package com.alibaba.sdk.android.man;

import java.util.HashMap;
import java.util.Map;

public class MANPageHitBuilder {
    private final Map<String, String> mHit = new HashMap<>();

    public MANPageHitBuilder(String pageName) {
        mHit.put("page", pageName);
    }

    public MANPageHitBuilder setReferPage(String referPage) {
        mHit.put("refer_page", referPage);
        return this;
    }

    public MANPageHitBuilder setDurationOnPage(long duration) {
        mHit.put("duration", String.valueOf(duration));
        return this;
    }

    public MANPageHitBuilder setProperty(String key, String value) {
        mHit.put(key, value);
        return this;
    }

    public MANPageHitBuilder setProperties(Map<String, String> properties) {
        if (properties != null) {
            mHit.putAll(properties);
        }
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(mHit);
    }
}
