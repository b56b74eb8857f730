/*
 * Calls the biometrics plug-in's two verification methods through FlutterHost. Static answers on
 * RPVerify and ServiceFactory decide the outcome. The tests read replies, the VERIFY_RESULT event
 * channel, toasts and log lines. defaultAnswers restores the refusing answers after each test, so
 * no test inherits another's.
 */
package com.service.biometrics_plugin

import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.alipay.mobile.android.verify.sdk.ServiceFactory

import example.FlutterHost

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BiometricsPluginTest {
    private val host = FlutterHost().attach()

    @After
    fun defaultAnswers() {
        ServiceFactory.resultStatus = "6001"
        RPVerify.outcome = RPResult.AUDIT_NOT
    }

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun verifyRepliesTheOutcomeAndInitialisesOnce() {
        // isInit false makes the first verify initialise. Across both calls, the init log line
        // must then appear exactly once.
        RPVerify.isInit = false
        val token = mapOf("verifyToken" to "token-1")
        // AUDIT_NOT replies false, and AUDIT_PASS, set below, replies true.
        assertEquals(listOf(false), host.call("biometrics_plugin", "biometrics_verify", token).values)
        RPVerify.outcome = RPResult.AUDIT_PASS
        assertEquals(listOf(true), host.call("biometrics_plugin", "biometrics_verify", token).values)
        assertEquals(1, logs("RPVerify").count { it == "init" })
    }

    @Test
    fun authenticationSendsResultUnless9001() {
        val arguments = mapOf("requestUrl" to "https://example.com/verify", "certifyId" to "c-1")
        assertEquals(listOf(false), host.call("biometrics_plugin", "authentication", arguments).values)
        // The single log line shows the request sent, with certifyId inside its JSON.
        assertTrue(logs("ServiceFactory").single().contains("\"certifyId\":\"c-1\""))
        ServiceFactory.resultStatus = "9000"
        assertEquals(listOf(true), host.call("biometrics_plugin", "authentication", arguments).values)
        ServiceFactory.resultStatus = "9001"
        host.call("biometrics_plugin", "authentication", arguments)
        // Status 6001 sends false and 9000 sends true on the event channel, while 9001 adds no
        // event at all.
        assertEquals(listOf(mapOf("result" to "false"), mapOf("result" to "true")), host.eventsOn("VERIFY_RESULT"))
    }

    @Test
    fun emptyUrlShowsToastAndStartsNothing() {
        val reply = host.call("biometrics_plugin", "authentication", mapOf("requestUrl" to "", "certifyId" to "c-1"))
        assertEquals(listOf(false), reply.values)
        assertEquals("请填写url", ShadowToast.getTextOfLatestToast())
        // An empty url is refused before any request, so ServiceFactory logs nothing.
        assertTrue(logs("ServiceFactory").isEmpty())
    }

    @Test
    fun verifyWithoutTokenIsNotImplemented() {
        // Without verifyToken the call is answered with notImplemented.
        assertTrue(host.call("biometrics_plugin", "biometrics_verify", mapOf<String, String>()).notImplemented)
    }
}
