/*
 * Singleton that forwards pay and share requests to WeChatPlugin, using the last Context given to
 * getInstance.
 */
package com.service.payment_plugin

import android.content.Context

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayReq

import kotlin.jvm.JvmStatic

import unnamed.WeChatPlugin

/**
 * 微信支付
 */
class WeChatPayPlugin private constructor() {

    companion object{
        private var mContext: Context? = null
        private var weChatPay: WeChatPayPlugin? =null
        /**
         * 微信支付
         *
         * @param context Context
         */
        @JvmStatic
        fun getInstance(context: Context): WeChatPayPlugin? {
            // Every call replaces the stored context, even when the instance already exists.
            mContext =context
            if (weChatPay == null) {
                synchronized(WeChatPayPlugin::class.java) {
                    weChatPay = WeChatPayPlugin()
                }
            }
            return weChatPay
        }
    }

    /**
     * getInstance is the only way to obtain an instance, and it stores a context first, so the
     * stored context is set whenever this runs.
     */
    fun startPay(params: PayReq){
        mContext?.let {
            WeChatPlugin.getInstance(it)?.sendRequest(params)
        }
    }

    fun startShare(params: SendMessageToWX.Req){
        mContext?.let {
            WeChatPlugin.getInstance(it)?.sendRequest(params)
        }
    }
}
