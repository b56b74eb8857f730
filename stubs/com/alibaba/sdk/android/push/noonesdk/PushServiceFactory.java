// Stand-in for the EMAS push SDK's entry: the one push service of the process.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static final CloudPushService service = new CloudPushService();

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
