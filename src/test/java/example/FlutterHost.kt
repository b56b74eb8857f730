/*
 * Plays the Flutter engine for the tests, with a Robolectric HostActivity, a messenger that keeps
 * handlers by channel, and both the old and new registration views. attach hands the plug-ins the
 * engine and activity bindings and then listens on their event channels. call invokes a handler
 * with a fresh Reply and idles the main looper, so posted work runs before the asserts. Events are
 * kept in arrival order as pairs of channel and value.
 */
package example

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper

import com.example.phone_number_auth_plugin.PhoneNumberAuthPlugin
import com.ixtetor.baidu_map_plugin.BaiduMapPlugin
import com.service.biometrics_plugin.BiometricsPlugin
import com.service.emas_plugin.EmasPlugin
import com.service.payment_plugin.PaymentPlugin

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The Flutter activity: it hands its activity results to the plug-ins' listeners. */
class HostActivity : Activity() {
    val resultListeners = mutableListOf<PluginRegistry.ActivityResultListener>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // any stops at the first listener that returns true, so a result reaches at most one
        // consumer.
        resultListeners.any { it.onActivityResult(requestCode, resultCode, data) }
    }
}

/** One method call's reply, as Dart would get it. */
class Reply : MethodChannel.Result {
    /**
     * Every success call is kept, so a second reply shows up as a second value.
     */
    val values = mutableListOf<Any?>()
    var notImplemented = false

    override fun success(result: Any?) {
        values += result
    }

    override fun notImplemented() {
        notImplemented = true
    }

    override fun toString() = if (notImplemented) "notImplemented" else if (values.isEmpty()) "no reply" else "reply: ${values.joinToString()}"
}

/**
 * The Flutter side of the plug-ins: an engine that attaches the five plug-ins to its messenger and
 * to its activity, listens on their event channels and delivers method calls by channel name.
 */
class FlutterHost {
    /**
     * Built and set up at construction, so the activity is already resumed when any plug-in
     * attaches.
     */
    val controller: ActivityController<HostActivity> = Robolectric.buildActivity(HostActivity::class.java).setup()
    val activity: HostActivity = controller.get()
    val messenger = BinaryMessenger()
    val events = mutableListOf<Pair<String, Any?>>()
    /**
     * Plug-ins get the application context, not the activity.
     */
    val context: Context get() = activity.applicationContext

    /** The old registration's view of this engine, for registerWith. */
    val registrar = object : PluginRegistry.Registrar {
        override fun activity() = activity
        override fun messenger() = messenger
        override fun context() = context
        // also returns the registrar itself, which is what the old API's return type asks for.
        override fun addActivityResultListener(listener: PluginRegistry.ActivityResultListener) =
            also { activity.resultListeners += listener }
    }

    /** The engine's activity binding. */
    val binding = object : ActivityPluginBinding {
        override fun getActivity(): Activity = this@FlutterHost.activity
        override fun addActivityResultListener(listener: PluginRegistry.ActivityResultListener) {
            this@FlutterHost.activity.resultListeners += listener
        }
    }

    /**
     * An ActivityAware plug-in gets the activity binding right after its engine attach. listen
     * runs last so it sees every stream handler.
     */
    fun attach(vararg plugins: FlutterPlugin = arrayOf<FlutterPlugin>(PhoneNumberAuthPlugin(), BaiduMapPlugin(), BiometricsPlugin(), EmasPlugin(), PaymentPlugin())) = apply {
        val engine = FlutterPlugin.FlutterPluginBinding(context, messenger)
        plugins.forEach {
            it.onAttachedToEngine(engine)
            (it as? ActivityAware)?.onAttachedToActivity(binding)
        }
        listen()
    }

    /** Listens on every event channel that a plug-in has set up. */
    fun listen() = messenger.streamHandlers.forEach { (channel, handler) ->
        handler.onListen(null, EventChannel.EventSink { events += channel to it })
    }

    fun call(channel: String, method: String, arguments: Any? = null, idle: Boolean = true): Reply {
        val reply = Reply()
        // getValue throws for a channel no plug-in registered, so a wrong name fails at once.
        messenger.methodHandlers.getValue(channel).onMethodCall(MethodCall(method, arguments), reply)
        // With idle = false, posted work stays pending, letting a test act before the reply is
        // produced.
        if (idle) idle()
        return reply
    }

    /** Runs what the main looper has, until done() or the time is up. */
    fun idle(millis: Long = 0, done: () -> Boolean = { false }) {
        // With millis 0 the loop runs once: one idle pass and one done() check.
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            // done() is checked after each pass, so a condition that is met returns without
            // sleeping.
            if (done()) return
            // The 10 ms pause gives other threads time to post work before the next pass.
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
    }

    /**
     * Values sent on one channel, in arrival order.
     */
    fun eventsOn(channel: String) = events.filter { it.first == channel }.map { it.second }
}
