// Stand-in for the EMAS analytics SDK's hit builders: a custom hit is a map of its event label,
// page, duration and properties.
package com.alibaba.sdk.android.man;

import java.util.LinkedHashMap;
import java.util.Map;

public class MANHitBuilders {
    public static class MANCustomHitBuilder {
        private final Map<String, String> hit = new LinkedHashMap<>();

        public MANCustomHitBuilder(String eventLabel) {
            hit.put("eventLabel", eventLabel);
        }

        public MANCustomHitBuilder setEventPage(String page) {
            hit.put("page", page);
            return this;
        }

        public MANCustomHitBuilder setDurationOnEvent(long duration) {
            hit.put("duration", String.valueOf(duration));
            return this;
        }

        public MANCustomHitBuilder setProperty(String key, String value) {
            hit.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(hit);
        }
    }
}
