@file:JvmName("PaymentPluginKt")

package com.service.payment_plugin

internal const val ACTIVITY_PAY_EVENT_CHANNEL = "activity_pay_event_channel"
internal const val ACTION_PAY_RESULT_NOTIFIER =
    "ACTION_PAY_RESULT_NOTIFIER"
/**
 * Values for Message.what in mHandler; they must stay distinct.
 */
internal const val SDK_PAY_FLAG = 1
internal const val SDK_AUTH_FLAG = 2
