/*
 * Bridges a Flutter app to Alipay and WeChat. Calls on the "payment_plugin" method channel start a
 * payment or a web-page share, and pay outcomes go back to Dart as "true" or "false" strings on
 * the pay event channel. Alipay outcomes come from a worker thread through mHandler. WeChat
 * outcomes come as a local broadcast that the receiver registered in onAttachedToEngine turns into
 * "true". Both paths write through payEventSink, so nothing is delivered until Dart listens.
 */
package com.service.payment_plugin

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import java.io.ByteArrayOutputStream
import java.net.URL

/**
 * Event channel name the Dart side must listen on to receive pay outcomes.
 */
internal const val ACTIVITY_PAY_EVENT_CHANNEL = "activity_pay_event_channel"
/**
 * Action of the local broadcasts that the receiver turns into a "true" pay event.
 */
internal const val ACTION_PAY_RESULT_NOTIFIER =
    "ACTION_PAY_RESULT_NOTIFIER"
/**
 * Message.what codes that mHandler switches on; only SDK_PAY_FLAG is posted by the code here.
 */
internal const val SDK_PAY_FLAG = 1
internal const val SDK_AUTH_FLAG = 2

/** PaymentPlugin */
class PaymentPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    private lateinit var channel: MethodChannel
    private var context: Context? = null
    /**
     * Set when Dart starts listening; while it is null, pay outcomes are dropped by the safe
     * calls.
     */
    var payEventSink: EventChannel.EventSink? = null
    /**
     * Set only in onAttachedToActivity. doPay and doShare force its application context with !!,
     * so they throw until an activity has attached.
     */
    private var activity: Activity? = null

    /**
     * Kept so onDetachedFromEngine unregisters the same instance that was registered.
     */
    private var payResultNotifierReceiver: BroadcastReceiver? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "payment_plugin")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
        val activityPayEventChannel = EventChannel(
            flutterPluginBinding.binaryMessenger,
            ACTIVITY_PAY_EVENT_CHANNEL
        )
        payResultNotifierReceiver = newBroadcastReceiverInstance()
        LocalBroadcastManager.getInstance(flutterPluginBinding.applicationContext)
            .registerReceiver(
                payResultNotifierReceiver!!,
                IntentFilter(
                    ACTION_PAY_RESULT_NOTIFIER
                )
            )
        activityPayEventChannel.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                payEventSink = events
            }

            override fun onCancel(arguments: Any?) {

            }
        })
    }

    /**
     * Dispatches on the method name. doPay and doShare fall through to notImplemented when their
     * JSON argument is missing. Both reply success at once, before the SDK finishes, and the real
     * outcome arrives later on the event channel.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when {
            call.method == "getPlatformVersion" -> {
                result.success("Android ${Build.VERSION.RELEASE}")
            }
            call.method == "doPay" && call.argument<String>("orderInfo") != null -> {
                // A true payPlatform sends orderInfo as the raw Alipay order string. A false one
                // parses it as JSON into WeChat PayReq fields. A missing payPlatform throws on !!.
                if (call.argument<Boolean>("payPlatform")!!) {
                    aliPayV2(call.argument<String>("orderInfo")!!)
                } else {
                    val data =
                        Gson().fromJson(call.argument<String>("orderInfo"), TencentPayModel::class.java)
                    val req = PayReq().apply {
                        appId = data.appId
                        partnerId = data.partnerId
                        prepayId = data.prepayId
                        nonceStr = data.nonceStr
                        timeStamp = data.timestamp
                        packageValue = data.packageName
                        sign = data.sign
                        extData = "app data"
                    }
                    WeChatPayPlugin.getInstance(activity?.applicationContext!!)?.startPay(req)
                }
                result.success(null)
            }
            call.method == "doShare" && call.argument<String>("shareInfo") != null -> {
                val info =
                    Gson().fromJson(call.argument<String>("shareInfo"), ShareModel::class.java)
                val webpage = WXWebpageObject().apply {
                    webpageUrl = info.webUrl
                }
                val msg = WXMediaMessage(webpage).apply {
                    title = info.name
                    description = info.content
                }
                // For scene, only "wechat_friends" picks the timeline; any other value, null
                // included, sends to a chat session.
                val req = SendMessageToWX.Req().apply {
                    // Gives a per-call id such as "webpage123", where the digits are the current
                    // milliseconds.
                    transaction = buildTransaction("webpage")
                    message = msg
                    // 朋友圈：WXSceneTimeline  会话：WXSceneSession
                    scene = if (info.scene == "wechat_friends") SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
                }
                // Saved so that a failed download restores the message's thumbnail as it stood
                // before.
                val thumbData = msg.thumbData
                if (!info.imgList.isNullOrEmpty()) {
                    // Only the first URL is used. The download runs off the main thread, and the
                    // share is sent after thumbData is set so the message carries the thumbnail;
                    // an image that can't be had leaves thumbData as it was.
                    Thread(Runnable {
                        // Any failure lands in the catch, such as a null first entry, which makes
                        // URL throw, or an undecodable image, which makes compress fail on a null
                        // bitmap.
                        msg.thumbData = try {
                            imgPathBytes(info.imgList.getOrNull(0))
                        } catch (e: Exception) {
                            thumbData
                        }
                        WeChatPayPlugin.getInstance(activity?.applicationContext!!)?.startShare(req)
                    }).start()
                } else {
                    WeChatPayPlugin.getInstance(activity?.applicationContext!!)?.startShare(req)
                }
                result.success(null)
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    /**
     * Unregisters the receiver and clears the method handler; payEventSink and activity are left
     * as they are.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        LocalBroadcastManager.getInstance(binding.applicationContext)
            .unregisterReceiver(payResultNotifierReceiver!!)
        channel.setMethodCallHandler(null)
    }

    /**
     * payV2 returns only once the Alipay flow ends, so it runs on a new thread. Its result map is
     * handed to mHandler under SDK_PAY_FLAG, so the event is sent from the handler's thread.
     */
    private fun aliPayV2(orderInfo: String) {
        val payRunnable = Runnable {
            val alipay = PayTask(activity)
            val result = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())

            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        Thread(payRunnable).start()
    }

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that constructs the
     * plugin, so handleMessage runs there.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult =
                        PayResult(msg.obj as Map<String?, String?>)

                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // Status "9000" maps to "true"; any other status, null included, sends
                    // "false".
                    payEventSink?.success(
                        if (TextUtils.equals(resultStatus, "9000")) "true" else "false"
                    )
                }
                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(msg.obj as Map<String?, String?>, true)
                    if (TextUtils.equals(authResult.resultStatus, "9000") &&
                        TextUtils.equals(authResult.resultCode, "200")
                    ) {
                        // 授权成功
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Only this callback touches activity; the three other activity callbacks below are empty.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {

    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {

    }

    override fun onDetachedFromActivity() {

    }

    private fun newBroadcastReceiverInstance() =
        object : BroadcastReceiver() {
            // Any broadcast with the pay action counts as success, and no extras are read from the
            // intent.
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action == ACTION_PAY_RESULT_NOTIFIER) {
                    payEventSink?.success("true")
                }
            }
        }


    private fun weChatShare() {
        val textObject = WXTextObject().apply {
            text = "text"
        }
        val msg = WXMediaMessage().apply {
            mediaObject = textObject
            description = "text"
        }
        val req = SendMessageToWX.Req().apply {
            transaction = "text"
            message = msg
            // 朋友圈：WXSceneTimeline  会话：WXSceneSession
            scene = SendMessageToWX.Req.WXSceneTimeline
        }
        WeChatPayPlugin.getInstance(activity?.applicationContext!!)?.startShare(req)
    }

    /**
     * 构建事务
     */
    private fun buildTransaction(type: String?) = type?.let {
        // A null type gives just the milliseconds as text.
        it + System.currentTimeMillis()
    } ?: System.currentTimeMillis().toString()


    /**
     * 下载图片并压缩为不超过 64KB 的 JPEG 数据
     */
    private fun imgPathBytes(path: String?): ByteArray {
        // Starts at quality 100, then drops quality by 10 while the size in whole KB is over 64,
        // stopping at 0 even if still too large. Because of integer division, sizes up to 66559
        // bytes pass. For example, 70000 bytes is 68 KB, so it retries at 90.
        val output = ByteArrayOutputStream()
        // Blocks on the network, so the caller must be off the main thread, as the doShare worker
        // is.
        val connection = URL(path).openConnection()
        val inputStream = connection.inputStream
        // use closes the stream once decoding ends, whether or not it succeeds.
        val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
        var quality: Int = 100
        while (output.toByteArray().size / 1024 > 64 && quality > 0) {
            output.reset()
            quality -= 10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
        }
        return output.toByteArray()
    }
}
