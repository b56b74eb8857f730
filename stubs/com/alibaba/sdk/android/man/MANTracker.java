// Stand-in for the EMAS analytics tracker (an analytics server): each hit it is sent is written to
// Android's log.
package com.alibaba.sdk.android.man;

import android.util.Log;

import java.util.Map;

public class MANTracker {
    public void send(Map<String, String> hit) {
        Log.i("MANTracker", "hit " + hit);
    }
}
