/* Stand-in for MAN's custom event hit (see MANServiceProvider): collects the event's properties into a map. */
package com.alibaba.sdk.android.man;

import java.util.HashMap;
import java.util.Map;

public class MANHitBuilders {

    public static class MANCustomHitBuilder {
        private final Map<String, String> mHit = new HashMap<>();

        public MANCustomHitBuilder(String eventName) {
            mHit.put("event", eventName);
        }

        public MANCustomHitBuilder setDurationOnEvent(long duration) {
            mHit.put("duration", String.valueOf(duration));
            return this;
        }

        public MANCustomHitBuilder setEventPage(String page) {
            mHit.put("page", page);
            return this;
        }

        public MANCustomHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                mHit.putAll(properties);
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mHit);
        }
    }
}
