// Stand-in for the EMAS push service: its device id is made once per process.
package com.alibaba.sdk.android.push;

import java.util.UUID;

public class CloudPushService {
    private static final String deviceId = UUID.randomUUID().toString().replace("-", "");

    public String getDeviceId() {
        return deviceId;
    }
}
