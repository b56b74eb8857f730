// Stand-in for the EMAS analytics part of the service: it holds the default tracker.
package com.alibaba.sdk.android.man;

public class MANAnalytics {
    private final MANTracker tracker = new MANTracker();

    public MANTracker getDefaultTracker() {
        return tracker;
    }
}
