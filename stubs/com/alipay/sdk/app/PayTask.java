// Stand-in for the Alipay payment SDK (billing). payV2 blocks like the real one and answers
// unpaid, resultStatus "6001", unless a test sets paid, which gives "9000".
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static boolean paid;

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once, where the real payV2 blocks until payment ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Log.i("PayTask", "payV2 " + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "not paid");
        return result;
    }
}
