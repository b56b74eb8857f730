// Stand-in for the EMAS analytics SDK's entry: the one analytics service of the process.
package com.alibaba.sdk.android.man;

public class MANServiceProvider {
    private static final MANService service = new MANService();

    public static MANService getService() {
        return service;
    }
}
