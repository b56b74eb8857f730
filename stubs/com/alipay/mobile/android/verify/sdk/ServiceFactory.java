// Stand-in for the Alipay identity SDK (an identity service). startService answers through the
// callback on the main looper with resultStatus, "6001" (not verified) unless a test sets it.
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {
    public static String resultStatus = "6001";

    public static ServiceFactory build() {
        return new ServiceFactory();
    }

    public String getBizCode(Context context) {
        return "FACE";
    }

    public void startService(Activity activity, JSONObject params, ICallback callback) {
        Log.i("ServiceFactory", "startService " + params.toJSONString());
        Map<String, String> response = new HashMap<>();
        response.put("resultStatus", resultStatus);
        new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(response));
    }
}
