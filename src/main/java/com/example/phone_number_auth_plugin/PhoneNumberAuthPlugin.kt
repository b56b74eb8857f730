/*
 * Exposes one-key phone login to Flutter. A MethodChannel accepts INIT_PHONE_NUMBER_AUTH_SDK, and
 * the resulting token is pushed to Dart over a separate EventChannel, not through the method
 * result. Handling the call runs initSDK to create the PhoneNumberAuthHelper with a token
 * listener, wraps that helper in DialogPortConfig, styles the page and requests a login token.
 * onAttachedToActivity must have stored the activity first, and initSDK must run before
 * DialogPortConfig is built because the helper is read with !!.
 */
package com.example.phone_number_auth_plugin

import android.app.Activity
import android.app.ProgressDialog
import android.util.Log
import android.widget.Toast
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

const val TAG = "InitializeAliAuthSDK"

const val ONE_KEY_AUTH = 1

const val PHONE_NUMBER_AUTH_PLUGIN = "PHONE_NUMBER_AUTH_PLUGIN"

const val INIT_SDK = "INIT_PHONE_NUMBER_AUTH_SDK"

const val ACTIVITY_AUTH_EVENT_CHANNEL = "ACTIVITY_AUTH_EVENT_CHANNEL"

/**
 * Timeout value handed to getLoginToken.
 */
const val TIME_OUT = 5000

class PhoneNumberAuthPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {

    private lateinit var channel: MethodChannel

    var activity: Activity? = null

    /**
     * Set when Dart starts listening on ACTIVITY_AUTH_EVENT_CHANNEL; while it is null, an obtained
     * token is delivered nowhere.
     */
    var authEventSink: EventChannel.EventSink? = null

    private var mPhoneNumberAuthHelper: PhoneNumberAuthHelper? = null

    private var mTokenResultListener: TokenResultListener? = null
    private var mProgressDialog: ProgressDialog? = null

    private var mUIConfig: DialogPortConfig? = null


    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {

        channel = MethodChannel(flutterPluginBinding.binaryMessenger, PHONE_NUMBER_AUTH_PLUGIN)

        channel.setMethodCallHandler(this)

        //开启监听 回调活动结果的 通道
        val activityAuthEventChannel =
                EventChannel(flutterPluginBinding.binaryMessenger, ACTIVITY_AUTH_EVENT_CHANNEL)

        //向 flutter代码提供一个 EventChannel
        activityAuthEventChannel.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(o: Any?, eventSink: EventChannel.EventSink?) {
                this@PhoneNumberAuthPlugin.authEventSink = eventSink
            }

            override fun onCancel(o: Any?) {}
        })


    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == INIT_SDK) {
            // Requires an attached activity plus both ClientSecret and url. If any is missing, the
            // call is answered notImplemented before the helper is touched.
            if (activity == null || call.argument<String?>("ClientSecret") == null || call.argument<String?>("url") == null)
                return result.notImplemented()

            val clientSecret = call.argument<String>("ClientSecret")
            val privacyUrl = call.argument<String>("url")

            // The checks above ensure the secret and url are non-null here; initSDK assigns
            // mPhoneNumberAuthHelper, which the next line reads.
            initSDK(clientSecret!!)

            mUIConfig = DialogPortConfig(activity!!, mPhoneNumberAuthHelper!!, privacyUrl!!)

            oneKeyLogin()
            // Replies at once with null; the token arrives later through authEventSink, not
            // through this result.
            result.success(null)

        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // Stored for initSDK, the toast and getLoginToken; INIT_SDK is refused while this is null.
        this.activity = binding.activity
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    }

    override fun onDetachedFromActivity() {

    }

    private fun initSDK(secretInfo: String) {
        mTokenResultListener = object : TokenResultListener {
            override fun onTokenSuccess(result: String?) {
                Log.i(TAG, "登录成功")
                try {
                    // Parse or handling errors are caught and printed, so they never escape the
                    // callback.
                    val tokenRet = TokenRet.fromJson(result)

                    if ("600001" == tokenRet.code) {
                        Log.i(TAG, "唤起授权页成功：$result")
                    }

                    // On this code the page is closed via getResultWithToken, the token is sent to
                    // Dart, and the listener is removed from the helper; any other code only logs.
                    if ("600000" == tokenRet.code) {
                        Log.i(TAG, "获取token成功")
                        getResultWithToken(tokenRet.token)

                        authEventSink?.success(tokenRet.token)

                        mPhoneNumberAuthHelper?.setAuthListener(null)

                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTokenFailed(result: String?) {
                Log.e(TAG, "获取token失败：$result")

                // On failure the user sees a short toast, and the listener is removed just as on
                // success.
                Toast.makeText(activity, "一键登录失败", Toast.LENGTH_SHORT).show()

                mPhoneNumberAuthHelper?.setAuthListener(null)
            }
        }

        // getInstance receives the new listener, and the secret is set before oneKeyLogin requests
        // any token.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this.activity, mTokenResultListener)
        mPhoneNumberAuthHelper?.reporter?.setLoggerEnable(true)
        mPhoneNumberAuthHelper?.setAuthSDKInfo(secretInfo)
    }

    private fun oneKeyLogin() {

        // The page is configured before getLoginToken opens it, so the dialog layout applies.
        mUIConfig?.configAuthPage()

        getLoginToken()
    }

    /**
     * Only closes the login page; the caller forwards the token itself.
     */
    fun getResultWithToken(token: String?) {
        //后续登录逻辑
        mPhoneNumberAuthHelper?.quitLoginPage()
    }

    private fun getLoginToken() {
        mPhoneNumberAuthHelper?.getLoginToken(activity, TIME_OUT)
    }

    private fun showLoadingDialog() {
        // Created once on first use and reused; later calls only set the cancelable flag and show
        // it.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(activity)
            mProgressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        }
        mProgressDialog?.setCancelable(true)
        mProgressDialog?.show()
    }

    private fun hideLoadingDialog() {
        // Dismisses only if a dialog was ever created.
        if (mProgressDialog != null) {
            mProgressDialog?.dismiss()
            Log.e("mProgressDialog", "isNotNull")
        }
    }

}
