// Stand-in for the one-key login SDK's listener: every answer is the JSON of a TokenRet.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
