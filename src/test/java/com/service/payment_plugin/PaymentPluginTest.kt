/*
 * Drives the payment plug-in through FlutterHost for the platform version, Alipay and WeChat
 * payment, WeChat sharing and login. Alipay outcomes can arrive after the call, so those tests
 * idle with a deadline. WeChat requests are read from WXAPIFactory.received. The WeChat answer is
 * replayed by building WXPayEntryActivity from the intent the app started. newProcess resets
 * WeChatPlugin's instance and context before each test, and unpaid restores the unpaid answers
 * after it.
 */
package com.service.payment_plugin

import android.graphics.Bitmap

import com.alipay.sdk.app.PayTask
import com.service.payment_plugin.wxapi.WXPayEntryActivity
import com.sun.net.httpserver.HttpServer
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import example.FlutterHost

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

import unnamed.WeChatPlugin

import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Random

@RunWith(RobolectricTestRunner::class)
class PaymentPluginTest {
    private val host = FlutterHost().attach()

    @Before
    fun newProcess() {
        // WeChatPlugin is one per process and keeps its first context; each test is a new process.
        WeChatPlugin::class.java.getDeclaredField("weChatPlugin").apply { isAccessible = true }.set(null, null)
        WeChatPlugin.mContext = null
        // Empties the received list, so each test sees only its own requests.
        WXAPIFactory.received.clear()
    }

    @After
    fun unpaid() {
        PayTask.paid = false
        WXAPIFactory.paid = false
    }

    private fun payEvents() = host.eventsOn(ACTIVITY_PAY_EVENT_CHANNEL)

    @Test
    fun getPlatformVersionRepliesTheRelease() {
        assertEquals(listOf("Android 15"), host.call("payment_plugin", "getPlatformVersion").values)
    }

    @Test
    fun alipaySendsTrueOnlyWhenPaid() {
        val order = mapOf("payPlatform" to true, "orderInfo" to "order-1")
        // doPay replies null at once, and the outcome comes as the string false or true on the
        // event channel.
        assertEquals(listOf(null), host.call("payment_plugin", "doPay", order).values)
        // Waits up to 3 s for the first event before sending the next order, so the two events
        // arrive in order.
        host.idle(3000) { payEvents().isNotEmpty() }
        PayTask.paid = true
        host.call("payment_plugin", "doPay", order)
        host.idle(3000) { payEvents().size == 2 }
        assertEquals(listOf("false", "true"), payEvents())
    }

    private fun weChatPay(): WXPayEntryActivity {
        // Each JSON key fills the PayReq field checked below, with package going to packageValue.
        val order = """{"appid":"wx1","partnerid":"p1","prepayid":"pre1","noncestr":"n1","timestamp":"1700000000","package":"Sign=WXPay","sign":"s1"}"""
        host.call("payment_plugin", "doPay", mapOf("payPlatform" to false, "orderInfo" to order))
        val req = WXAPIFactory.received.last() as PayReq
        assertEquals(listOf("wx1", "p1", "pre1", "n1", "1700000000", "Sign=WXPay", "s1"),
            listOf(req.appId, req.partnerId, req.prepayId, req.nonceStr, req.timeStamp, req.packageValue, req.sign))
        // The payment answer comes as an activity start. Building WXPayEntryActivity from that
        // intent replays it.
        val answer = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, answer).setup().get()
        host.idle()
        // The entry activity finishes itself once it has handled the answer.
        assertTrue(entry.isFinishing)
        return entry
    }

    @Test
    fun weChatPayAnswerSendsTrueOnlyWhenPaid() {
        weChatPay()
        // An unpaid WeChat answer sends no event at all, unlike Alipay's false.
        assertTrue(payEvents().isEmpty())
        WXAPIFactory.paid = true
        weChatPay()
        assertEquals(listOf("true"), payEvents())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun shareSendsTheWebPageWithASmallThumbnail() {
        val random = Random(1)
        // Random opaque pixels compress badly, so the 300 by 300 PNG stays above 64 KB and the
        // thumbnail has to be made smaller.
        val pixels = IntArray(300 * 300) { random.nextInt() or (0xFF shl 24) }
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        assertTrue(png.size > 64 * 1024)
        // A loopback server on a free port serves both the image and a page that is not an image.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/thumb.png") {
            it.sendResponseHeaders(200, png.size.toLong())
            it.responseBody.use { body -> body.write(png) }
        }
        server.createContext("/page.html") {
            it.sendResponseHeaders(200, 4)
            it.responseBody.use { body -> body.write("page".toByteArray()) }
        }
        server.start()
        try {
            // sent counts the shares made so far, and each pass waits up to 10 s until sent + 1
            // requests have been received.
            for ((sent, path) in listOf("thumb.png", "page.html").withIndex()) {
                val image = "http://${server.address.address.hostAddress}:${server.address.port}/$path"
                val info = """{"name":"标题","content":"描述","imgList":["$image"],"webUrl":"https://example.com/a","scene":"wechat_friends"}"""
                assertEquals(listOf(null), host.call("payment_plugin", "doShare", mapOf("shareInfo" to info)).values)
                host.idle(10000) { WXAPIFactory.received.size == sent + 1 }
            }
        } finally {
            server.stop(0)
        }
        val req = WXAPIFactory.received.first() as SendMessageToWX.Req
        assertEquals(listOf("标题", "描述", "https://example.com/a"),
            listOf(req.message.title, req.message.description, (req.message.mediaObject as WXWebpageObject).webpageUrl))
        // The scene wechat_friends becomes WXSceneTimeline.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene)
        // The integer division allows any size below 65 × 1024, so up to 66,559 bytes pass.
        assertTrue(req.message.thumbData.isNotEmpty() && req.message.thumbData.size / 1024 <= 64)
        // A page that is no image still shares, without a thumbnail.
        assertNull((WXAPIFactory.received.last() as SendMessageToWX.Req).message.thumbData)
    }

    @Test
    fun weChatLoginAsksForUserInfo() {
        WeChatPlugin.getInstance(host.context)!!.login(host.activity)
        // login sends exactly one SendAuth request, with scope snsapi_userinfo.
        assertEquals("snsapi_userinfo", (WXAPIFactory.received.single() as SendAuth.Req).scope)
    }

    @Test
    fun payWithoutOrderIsNotImplemented() {
        // Without orderInfo the call is answered with notImplemented.
        assertTrue(host.call("payment_plugin", "doPay", mapOf("payPlatform" to true)).notImplemented)
    }
}
