// Stand-in for the EMAS remote log (a log server): it writes module, tag and text to Android's
// error log.
package com.alibaba.ha.adapter.service.tlog;

import android.util.Log;

public class TLogService {
    public static void loge(String module, String tag, String text) {
        Log.e(tag, module + ": " + text);
    }
}
