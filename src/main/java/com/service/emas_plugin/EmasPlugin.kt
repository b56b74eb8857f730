/*
 * Exposes three calls on the EMAS_PLUGIN method channel. "get_device_id" sends the push device id
 * through the EMAS_EVENT_CHANNEL sink rather than in the reply, so Dart must listen on that event
 * channel first. "buried_points" and "upload_log" each pass their "detail" string to a new
 * BuriedPoints. Every handled call replies null, and both registration paths wire the same two
 * channel names.
 */
package com.service.emas_plugin

import android.content.Context

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

/**
 * Method channel name. The Dart side must use the same string.
 */
private const val EMAS_PLUGIN = "EMAS_PLUGIN"

/**
 * Event channel name that carries the device id back to Dart.
 */
private const val EMAS_EVENT_CHANNEL = "EMAS_EVENT_CHANNEL"

/**
 * EmasPlugin
 */
class EmasPlugin : FlutterPlugin, MethodCallHandler {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel
    /**
     * Set by onListen and null until Dart subscribes. While it is null, the device id is dropped
     * through the safe call.
     */
    var deviceEventSink: EventSink? = null
    /**
     * Application context. upload_log asserts it is non-null, and both registration paths assign
     * it.
     */
    var context: Context? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, EMAS_PLUGIN)
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
        EventChannel(flutterPluginBinding.binaryMessenger, EMAS_EVENT_CHANNEL)
            .setStreamHandler(object : EventChannel.StreamHandler {
                override fun onListen(arguments: Any?, events: EventSink?) {
                    deviceEventSink = events
                }

                override fun onCancel(arguments: Any?) {
                }
            })
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "get_device_id") {
            val instance = PushServiceFactory.getCloudPushService()
            // Without a listener nothing is emitted, but the call still succeeds with null.
            deviceEventSink?.success(instance.deviceId)
            result.success(null)
        } else if (call.method == "buried_points" && call.argument<String?>("detail") != null) {
            val points = BuriedPoints()
            points.customBuriedPoint(call.argument<String>("detail")!!)
            result.success(null)
        } else if (call.method == "upload_log" && call.argument<String?>("detail") != null) {
            val points = BuriedPoints()
            // The `!!` on context throws if context is still null.
            points.uploadLog(call.argument<String>("detail")!!, context!!)
            result.success(null)
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Removes the method handler so calls stop reaching this instance.
        channel.setMethodCallHandler(null)
    }

    companion object {
        /**
         * Registration path for the older embedding. It creates its own instance, sets context
         * from the registrar and opens both channels under the same names.
         */
        @JvmStatic
        fun registerWith(registrar: Registrar) {
            val instance = EmasPlugin()
            instance.context = registrar.context()
            val channel = MethodChannel(registrar.messenger(), EMAS_PLUGIN)
            channel.setMethodCallHandler(instance)
            EventChannel(registrar.messenger(), EMAS_EVENT_CHANNEL)
                .setStreamHandler(object : EventChannel.StreamHandler {
                    override fun onListen(arguments: Any?, events: EventSink?) {
                        instance.deviceEventSink = events
                    }

                    override fun onCancel(arguments: Any?) {
                    }
                })
        }
    }
}
