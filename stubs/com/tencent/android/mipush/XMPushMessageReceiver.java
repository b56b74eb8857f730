// Stand-in for the Xiaomi push receiver (a push service): the push service's broadcast of a
// clicked notification carries the MiPushMessage under "message", and is handed to
// onNotificationMessageClicked.
package com.tencent.android.mipush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushMessage;

public class XMPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast is handed on as a click here, while the real receiver dispatches by
        // message type.
        onNotificationMessageClicked(context, (MiPushMessage) intent.getSerializableExtra("message"));
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
