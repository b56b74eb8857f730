// Stand-in for the Alipay identity SDK's callback: the answer as a map with its resultStatus.
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {
    void onResponse(Map<String, String> response);
}
