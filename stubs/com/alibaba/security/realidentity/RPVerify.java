// Stand-in for the real-person verification SDK (an identity service). start finishes on the main
// looper with outcome, which is AUDIT_NOT ("not verified") unless a test sets it.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class RPVerify {
    public static boolean isInit;
    public static RPResult outcome = RPResult.AUDIT_NOT;

    public static boolean init(Context context) {
        Log.i("RPVerify", "init");
        isInit = true;
        return true;
    }

    public static void start(Context context, String token, RPConfig config, RPEventListener listener) {
        Log.i("RPVerify", "start " + token + " skin " + config.skinPath);
        RPResult result = outcome;
        new Handler(Looper.getMainLooper()).post(() -> listener.onFinish(result, result.name(), "verification finished"));
    }
}
