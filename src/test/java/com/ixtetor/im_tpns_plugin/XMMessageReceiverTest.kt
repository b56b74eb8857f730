/*
 * Feeds XMMessageReceiver a push message with a given ext. The tests then check that the app's
 * launcher activity starts with that ext and that OfflineNotificationFactory keeps it.
 */
package com.ixtetor.im_tpns_plugin

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter

import com.xiaomi.mipush.sdk.MiPushMessage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class XMMessageReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Wraps ext in a MiPushMessage stored under the message extra.
     */
    private fun click(ext: String) = XMMessageReceiver().onReceive(app, Intent().putExtra("message", MiPushMessage(mapOf("ext" to ext))))

    @Test
    fun clickOpensTheLaunchActivityWithTheExt() {
        val launcher = ComponentName(app.packageName, "example.HostActivity")
        // Registers example.HostActivity as the package's MAIN and LAUNCHER activity, so a launch
        // target exists for the receiver to start.
        shadowOf(app.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(app.packageManager).addIntentFilterForActivity(launcher,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        click("""{"chat":"42"}""")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(launcher, started.component)
        assertEquals("""{"chat":"42"}""", started.getStringExtra("XMNotification"))
        assertEquals("""{"chat":"42"}""", OfflineNotificationFactory.instance.notificationExt)
    }

    @Test
    fun clickWithoutLaunchActivityStartsNothing() {
        click("{}")
        // With no launcher activity registered, nothing is started.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
