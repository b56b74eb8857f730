/*
 * When a push notification is tapped, this opens the app's launch activity with the message's ext
 * extra added. It also saves the same value on the shared factory instance so it can be read
 * later.
 */
package com.ixtetor.im_tpns_plugin

import android.content.Context
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.tencent.android.mipush.XMPushMessageReceiver
import com.xiaomi.mipush.sdk.MiPushMessage

class XMMessageReceiver : XMPushMessageReceiver() {

    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage?) {
        val intent = if (context != null) context.packageManager?.getLaunchIntentForPackage(context.packageName) else null
        // Nothing happens if the context is null or the package has no launch intent.
        if (context != null && intent != null) {
            val bundle = Bundle()
            bundle.putString("XMNotification", message?.extra?.get("ext"))
            OfflineNotificationFactory.instance.notificationExt = message?.extra?.get("ext")
            ContextCompat.startActivity(context, intent.putExtras(bundle), null)
        }
    }

}
