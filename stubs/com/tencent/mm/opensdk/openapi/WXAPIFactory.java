// Stand-in for WeChat (billing, sign-in and share): an installed WeChat that writes each request
// it gets to Android's log and keeps it in received. A PayReq is answered by starting the app's
// <package>.wxapi.WXPayEntryActivity with errCode -2 (not paid), or 0 when a test sets paid; a
// SendAuth is refused; a share is accepted.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    private static final String ERR_CODE = "wx_errCode";

    public static boolean paid;
    public static final List<BaseReq> received = new ArrayList<>();

    /**
     * checkSignature and appId are ignored here; the real factory uses them to check the WeChat
     * app.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.i("WeChat", "registerApp " + id);
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                // Always true here, whether or not WeChat is installed.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WeChat", "request " + req.getClass().getName() + " " + req.transaction);
                received.add(req);
                if (req instanceof SendAuth.Req) return false;
                if (req instanceof PayReq) {
                    String app = context.getPackageName();
                    context.startActivity(new Intent().setClassName(app, app + ".wxapi.WXPayEntryActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(ERR_CODE, paid ? 0 : -2));
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Only this stub's own pay answer sets this private extra, so the real SDK's
                // callback intents give false.
                if (intent == null || !intent.hasExtra(ERR_CODE)) return false;
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
