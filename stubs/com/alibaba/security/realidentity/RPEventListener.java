// Stand-in for the real-person verification SDK's listener of a finished verification.
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    public abstract void onFinish(RPResult result, String code, String message);
}
