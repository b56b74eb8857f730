/*
 * Drives the phone-number login plug-in through FlutterHost. INIT_SDK opens a dialog page, and the
 * helpers find its views by position and type. PhoneNumberAuthHelper.grantedToken decides whether
 * a login click yields a token.
 */
package com.example.phone_number_auth_plugin

import android.app.Dialog
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

import example.FlutterHost
import example.Reply

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PhoneNumberAuthPluginTest {
    private val host = FlutterHost().attach()
    private lateinit var reply: Reply

    @After
    fun refuseLogins() {
        // Null means a login click is refused. Resetting it keeps a granted token from reaching
        // later tests.
        PhoneNumberAuthHelper.grantedToken = null
    }

    /**
     * The defaults carry both keys the page needs. Returns the latest dialog, which is null when
     * no page was ever opened.
     */
    private fun showPage(arguments: Map<String, String> = mapOf("ClientSecret" to "secret", "url" to "https://example.com/privacy")): Dialog? {
        reply = host.call(PHONE_NUMBER_AUTH_PLUGIN, INIT_SDK, arguments)
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Takes the first child of the dialog's content view as the page root and lists only its
     * direct children, so nested views are not found.
     */
    private fun Dialog.views() = (requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup)
        .let { root -> (0 until root.childCount).map { root.getChildAt(it) } }

    /**
     * single() fails the test unless exactly one Button is among those children.
     */
    private fun Dialog.loginButton() = views().filterIsInstance<Button>().single()

    @Test
    fun grantedTokenGoesToDartAndClosesThePage() {
        val page = showPage()!!
        assertTrue(page.isShowing)
        // INIT_SDK replies null once, before any login; the token comes later on the event
        // channel.
        assertEquals(listOf(null), reply.values)
        PhoneNumberAuthHelper.grantedToken = "token-1"
        page.loginButton().performClick()
        host.idle()
        assertEquals(listOf("token-1"), host.eventsOn(ACTIVITY_AUTH_EVENT_CHANNEL))
        assertFalse(page.isShowing)
    }

    @Test
    fun refusalShowsToastAndSendsNothing() {
        showPage()!!.loginButton().performClick()
        host.idle()
        assertEquals("一键登录失败", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        // An empty secret is refused before any page opens.
        showPage(mapOf("ClientSecret" to "", "url" to "https://example.com/privacy"))
        assertEquals("一键登录失败", ShadowToast.getTextOfLatestToast())
        // Neither the refused click nor the empty secret put anything on the event channel.
        assertTrue(host.eventsOn(ACTIVITY_AUTH_EVENT_CHANNEL).isEmpty())
    }

    @Test
    fun closeButtonQuitsThePage() {
        val page = showPage()!!
        page.requireViewById<Button>(R.id.btn_close).performClick()
        assertFalse(page.isShowing)
    }

    @Test
    fun callWithoutUrlTouchesNothing() {
        assertNull(showPage(mapOf("ClientSecret" to "secret")))
        // Without url the handler answers notImplemented, opens no dialog and shows no toast.
        assertTrue(reply.notImplemented)
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xhdpi")
    fun pageFollowsTheScreen() {
        val page = showPage()!!
        // The xhdpi density is 2, so 360 - 50 dp gives 620 px for the button, and 144 dp gives 288
        // px for the image.
        assertEquals((360 - 50) * 2, page.loginButton().layoutParams.width)
        assertEquals(144 * 2, page.views().filterIsInstance<ImageView>().single().layoutParams.width)
    }
}
