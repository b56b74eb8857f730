/*
 * Checks the EMAS plug-in's three methods through FlutterHost by reading the event channel and
 * Robolectric log lines. A further test checks that the registerWith path wires the same handlers.
 * Each test builds its own host, because that test must use registerWith instead of attach.
 */
package com.service.emas_plugin

import android.util.Log

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.ixtetor.baidu_map_plugin.BaiduMapPlugin
import com.service.biometrics_plugin.BiometricsPlugin

import example.FlutterHost

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class EmasPluginTest {
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag)

    @Test
    fun deviceIdGoesOutOnTheEventChannel() {
        val host = FlutterHost().attach()
        // get_device_id replies null, and the id itself goes out as an event.
        assertEquals(listOf(null), host.call("EMAS_PLUGIN", "get_device_id").values)
        assertEquals(listOf(PushServiceFactory.getCloudPushService().deviceId), host.eventsOn("EMAS_EVENT_CHANNEL"))
    }

    @Test
    fun buriedPointSendsTheHit() {
        val host = FlutterHost().attach()
        val reply = host.call("EMAS_PLUGIN", "buried_points", mapOf("detail" to """{"label":"home","duration":1500,"detail":"opened"}"""))
        assertEquals(listOf(null), reply.values)
        // This detail has no duration, and the logged hit shows it as 0.
        host.call("EMAS_PLUGIN", "buried_points", mapOf("detail" to """{"label":"cart","detail":"paid"}"""))
        // Each hit logs its map in this field order under a fixed eventLabel, with label as page
        // and detail as type.
        assertEquals(
            listOf(
                "hit {eventLabel=entry page, page=home, duration=1500, type=opened}",
                "hit {eventLabel=entry page, page=cart, duration=0, type=paid}"
            ),
            logs("MANTracker").map { it.msg })
    }

    @Test
    fun uploadLogWritesTheErrorLog() {
        val host = FlutterHost().attach()
        assertEquals(listOf(null), host.call("EMAS_PLUGIN", "upload_log", mapOf("detail" to "crash at start")).values)
        // upload_log writes exactly one error-level line, ending in the detail text.
        val log = logs("ZYCY_EMAS_LOG_ERROR").single()
        assertEquals(Log.ERROR, log.type)
        assertTrue(log.msg.endsWith("crash at start"))
    }

    @Test
    fun oldRegistrationServesTheSameCalls() {
        val host = FlutterHost()
        // Each plug-in sets up its handlers through the registrar. listen must come after them, so
        // that event channels created here get a sink.
        EmasPlugin.registerWith(host.registrar)
        BiometricsPlugin.registerWith(host.registrar)
        BaiduMapPlugin.registerWith(host.registrar)
        host.listen()
        host.call("EMAS_PLUGIN", "upload_log", mapOf("detail" to "old way"))
        assertTrue(logs("ZYCY_EMAS_LOG_ERROR").single().msg.endsWith("old way"))
        assertEquals(listOf(false), host.call("biometrics_plugin", "biometrics_verify", mapOf("verifyToken" to "t")).values)
        // On this path too, an unknown district's weather replies an empty string.
        assertEquals(listOf(""), host.call("BAIDU_MAP_PLUGIN", "GET_WEATHER_OPTION", "110108").values)
    }

    @Test
    fun callWithoutDetailIsNotImplemented() {
        assertTrue(FlutterHost().attach().call("EMAS_PLUGIN", "upload_log", mapOf<String, String>()).notImplemented)
    }
}
