/*
 * Forwards JSON strings from Flutter to analytics and logging SDKs. customBuriedPoint parses a
 * CustomBuriedPoint with Gson and sends a custom hit built from its label, duration and detail.
 * uploadLog writes the raw JSON as an error-level TLog entry.
 */
package com.service.emas_plugin

import android.content.Context

import com.alibaba.ha.adapter.service.tlog.TLogService
import com.alibaba.sdk.android.man.MANHitBuilders
import com.alibaba.sdk.android.man.MANServiceProvider
import com.google.gson.Gson
import com.service.emas_plugin.entity.CustomBuriedPoint

open class BuriedPoints {

    fun customBuriedPoint(json: String) {
        val customBuriedPoint = Gson().fromJson(json, CustomBuriedPoint::class.java)
        val builder = MANHitBuilders.MANCustomHitBuilder("entry page")
        builder.setEventPage(customBuriedPoint.label)
        // A null duration is sent as 0.
        builder.setDurationOnEvent(customBuriedPoint.duration ?: 0)
        builder.setProperty("type", customBuriedPoint.detail)
        MANServiceProvider.getService().getMANAnalytics().getDefaultTracker().send(builder.build())
    }

    // tlog 日志
    fun uploadLog(json: String, context: Context) {
        TLogService.loge("Android", "ZYCY_EMAS_LOG_ERROR", json)
    }

}
