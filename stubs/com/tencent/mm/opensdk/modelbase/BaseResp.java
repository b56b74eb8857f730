// Stand-in for the WeChat SDK's answer: 0 is success.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
}
