package com.service.payment_plugin

import example.FlutterHost

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentPluginTest {
    private val host = FlutterHost().attach()

    @Test
    fun getPlatformVersionRepliesTheRelease() {
        assertEquals(listOf("Android 15"), host.call("payment_plugin", "getPlatformVersion").values)
    }
}
