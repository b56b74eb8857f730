@file:JvmName("WXPayEntryActivityKt")

package com.service.payment_plugin.wxapi

/**
 * Because of JvmName, Java sees this as WXPayEntryActivityKt.pay_result.
 */
const val pay_result = 2130903070
private const val WX_APP_ID = "YOUR_WX_APP_ID"
