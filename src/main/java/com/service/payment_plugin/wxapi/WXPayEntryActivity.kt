/*
 * Activity that WeChat opens to deliver a payment answer. It passes its intent to
 * WeChatPlugin.handleIntent with itself as the handler, and WeChat then calls back onReq or
 * onResp. Both callbacks close the activity, and only a paid answer produces a broadcast.
 */
package com.service.payment_plugin.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.service.payment_plugin.ACTION_PAY_RESULT_NOTIFIER
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import unnamed.WeChatPlugin

/**
 * Java sees this as WXPayEntryActivityKt.pay_result.
 */
const val pay_result = 2130903070
private const val WX_APP_ID = "YOUR_WX_APP_ID"

class WXPayEntryActivity : AppCompatActivity(),IWXAPIEventHandler {
    companion object {
        private const val TAG = "WXPayEntryActivity"
    }

    private var wechatPlugin :WeChatPlugin? =null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.e("走进WXPayEntryActivity", "WXPayEntryActivity")

        // The application context is used, so the plugin instance does not hold this short-lived
        // activity.
        wechatPlugin = WeChatPlugin.getInstance(applicationContext)
        wechatPlugin?.handleIntent(intent,this)
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that getIntent below returns the new answer rather than
        // the one that first created the activity.
        setIntent(intent)
        // Fetches the plugin again if onCreate did not obtain it.
        if (wechatPlugin==null){
            wechatPlugin= WeChatPlugin.getInstance(applicationContext)
        }
        wechatPlugin?.handleIntent(getIntent(), this)
    }

    /**
     * Requests coming from WeChat are not processed; the activity just closes.
     */
    override fun onReq(baseReq: BaseReq) {
        finish()
        Log.d(TAG, "onPayFinish, errCode = onReq")
    }

    /**
     * A paid answer (errCode 0) is passed on to PaymentPlugin as the local broadcast
     * ACTION_PAY_RESULT_NOTIFIER. The activity closes whatever errCode is.
     */
    override fun onResp(baseResp: BaseResp) {
        Log.d(TAG, "onPayFinish, errCode = onResp")
        Log.d(TAG, "onPayFinish, errCode = ${baseResp.errCode}")
        Log.d(TAG, "onPayFinish, errCode = ${baseResp.errCode}")
        if (baseResp.errCode == 0) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(ACTION_PAY_RESULT_NOTIFIER))
        }
        finish()
    }

}
