/*
 * Connects Flutter to two identity checks. "biometrics_verify" runs RPVerify with a token, and
 * "authentication" starts a ServiceFactory service with a request URL and a certifyId. Both
 * registration paths, registerWith and onAttachedToEngine, open the same "biometrics_plugin"
 * method channel and a VERIFY_RESULT event channel, and keep that channel's sink in authEventSink.
 * Every call is answered once, from inside the SDK callback. The authentication flow can also push
 * a {"result": "true"/"false"} map to the sink. The context must be set before either flow runs,
 * and the activity is needed by startService.
 */
package com.service.biometrics_plugin

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.alibaba.fastjson.JSONObject
import com.alibaba.security.realidentity.RPConfig
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.alipay.mobile.android.verify.sdk.ServiceFactory
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

private const val SCHEME_HOST = "exampleverify://main"

/**
 * Name of the event channel that both registration paths open. The Dart side must listen on this
 * exact name to receive authentication outcomes.
 */
private const val VERIFY_RESULT = "VERIFY_RESULT"

class BiometricsPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    /**
     * Stays null until an activity is attached through the registrar or onAttachedToActivity. Only
     * the authentication branch reads it, when it calls startService.
     */
    var activity: Activity? = null

    private lateinit var channel: MethodChannel

    /**
     * Each onListen replaces this sink and onCancel leaves it unchanged. Only the authentication
     * callback writes to it.
     */
    var authEventSink: EventChannel.EventSink? = null

    private var context: Context? = null

    companion object {
        /**
         * Registration path for the older embedding. It builds its own instance, takes the
         * activity and context straight from the registrar, and wires both channels the same way
         * onAttachedToEngine does.
         */
        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {
            val plugin = BiometricsPlugin()
            plugin.activity = registrar.activity()
            plugin.context = registrar.context()
            MethodChannel(registrar.messenger(), "biometrics_plugin").setMethodCallHandler(plugin)
            EventChannel(registrar.messenger(), VERIFY_RESULT).setStreamHandler(object : EventChannel.StreamHandler {
                override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                    plugin.authEventSink = events
                }

                override fun onCancel(arguments: Any?) {
                }
            })
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The channel is kept in a field so that onDetachedFromEngine can unregister the handler
        // later.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "biometrics_plugin")
        channel.setMethodCallHandler(this)

        // The application context outlives any activity. It is used for SDK init, for getBizCode
        // and for the toasts.
        context = flutterPluginBinding.applicationContext

        val eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, VERIFY_RESULT)
        eventChannel.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                authEventSink = events
            }

            override fun onCancel(arguments: Any?) {
            }
        })
    }

    /**
     * Dispatch depends on the method name and its required arguments together. A known name with a
     * missing argument, such as "biometrics_verify" with no verifyToken, or a null context falls
     * through to notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "biometrics_verify" && call.argument<String?>("verifyToken") != null && context != null) {
            //1.初始化SDK
            var ready = RPVerify.isInit
            // RPVerify.isInit keeps the init to once per process. If init returns false, the call
            // replies false and never starts verification.
            if (!RPVerify.isInit) {
                //仅需首次调用
                ready = RPVerify.init(context!!)
            }
            if (ready) {
                // The verification UI loads its skin from assets under the "custom" path.
                val config: RPConfig = RPConfig.Builder()
                    .setSkinInAssets(true)
                    .setSkinPath("custom") //设置皮肤样式，详见配置文件字段说明。
                    .build()
                RPVerify.start(context!!, call.argument<String?>("verifyToken"), config,
                    object : RPEventListener() {
                        override fun onFinish(
                            detail: RPResult?,
                            code: String?,
                            message: String?
                        ) {
                            // The reply is true only when detail equals AUDIT_PASS. Any other
                            // RPResult or a null gives false, and code and message are ignored.
                            result.success(detail == RPResult.AUDIT_PASS)
                        }
                    })
            } else {
                result.success(false)
            }

        } else if (call.method == "authentication" && call.argument<String?>("requestUrl") != null && call.argument<String?>(
                "certifyId"
            ) != null && context != null
        ) {
            val bizCode = ServiceFactory.build()
                .getBizCode(context)
            val url = call.argument<String?>("requestUrl")
            val certifyId = call.argument<String?>("certifyId")
            val mAliyunIdentityParam = JSONObject()
            mAliyunIdentityParam["url"] = url
            mAliyunIdentityParam["certifyId"] = certifyId
            mAliyunIdentityParam["bizCode"] = bizCode
            // These checks run after the map has been built. Each failure shows a short toast and
            // replies false, so the Dart future still completes, for example when url is "",
            // without the service starting.
            if (TextUtils.isEmpty(bizCode)) {
                Toast.makeText(context, "请获取bizCode", Toast.LENGTH_SHORT).show()
                return result.success(false)
            }
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(context, "请填写url", Toast.LENGTH_SHORT).show()
                return result.success(false)
            }
            if (TextUtils.isEmpty(bizCode)) {
                Toast.makeText(context, "请先生成bizCode", Toast.LENGTH_SHORT).show()
                return result.success(false)
            }
            // The service gets the activity rather than the application context, so the engine
            // must have attached an activity before this call.
            ServiceFactory.build()
                .startService(activity, mAliyunIdentityParam, object : ICallback {
                    override fun onResponse(map: Map<String, String>) {
                        val resultStatus = map["resultStatus"]
                        Log.e("authEventSink zhifubao", resultStatus + "sdfsdfsdfsd")
                        // The method reply is sent before any event goes to the sink. It is true
                        // only for status "9000".
                        result.success(resultStatus == "9000")
                        // No event is pushed for "9001". Every other status, including "9000" and
                        // a null status, sends {"result": "true"} or {"result": "false"} to the
                        // sink if a listener exists.
                        if (resultStatus == "9001") {

                        } else {
                            Log.e("authEventSink zhifubao", resultStatus + "sdfsdfsdfsd")
                            authEventSink?.success(mapOf("result" to (resultStatus == "9000").toString()))
                        }
                    }
                })

        } else {
            // Reached for unknown method names and for known names that fail their argument or
            // context checks.
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the method handler is removed, so calls stop reaching this instance after detach.
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    /**
     * These lifecycle callbacks leave activity unchanged, so the last attached activity stays in
     * use.
     */
    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    }

    override fun onDetachedFromActivity() {
    }

}
