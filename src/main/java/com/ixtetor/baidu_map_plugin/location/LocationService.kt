/*
 * Holds one shared location client for the whole process, plus its default and custom option sets.
 * initClient must run first: it creates the client once and applies the cached default options.
 * After that, listeners are registered, and start and stop turn updates on and off, guarded by the
 * isStart flag. setLocationOption replaces the options and stops a running client.
 * registerListener, unregisterListener, requestHotSpotState and setLocationOption dereference the
 * client with !!, so they need initClient to have run.
 */
package com.ixtetor.baidu_map_plugin.location

import android.content.Context
import android.util.Log
import android.webkit.WebView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

object LocationService {
    private const val objLock = "LocationService"

    /**
     * 定位客户端
     */
    private var client: LocationClient? = null

    /**
     * Holds the options last passed to setLocationOption, or a blank set made by getOption.
     */
    private var DIYoption: LocationClientOption? = null

    /**
     * Only the first call while no client exists creates one. Later calls ignore their context.
     */
    fun initClient(context: Context?) {
        if (client == null) {
            client = LocationClient(context)
            client?.locOption = getDefaultLocationClientOption()
        }
    }

    /**
     * Returns true only when a non-null listener was given and registered.
     */
    fun registerListener(listener: BDAbstractLocationListener?): Boolean {
        var isSuccess = false
        if (listener != null) {
            client!!.registerLocationListener(listener)
            isSuccess = true
        }
        return isSuccess
    }

    fun unregisterListener(listener: BDAbstractLocationListener?) {
        if (listener != null) {
            client!!.unRegisterLocationListener(listener)
        }
    }

    /**
     * 获取SDK版本
     * return 当前SDK版本号
     */
    val sdkVersion: String?
        get() = client?.version

    /**
     * 开启辅助定位服务
     */
    fun enableAssistanLocation(webView: WebView?) {
        client?.enableAssistantLocation(webView)
    }

    /**
     * 禁用辅助定位服务
     */
    fun disableAssistantLocation() {
        client?.disableAssistantLocation()
    }

    /**
     * The default option set, built once and then reused by every call to
     * getDefaultLocationClientOption.
     */
    private var mOption: LocationClientOption? = null

    /**
     * 获取默认定位参数配置
     *
     * @return LocationClientOption
     */
    fun getDefaultLocationClientOption(): LocationClientOption? {
        // Built lazily on the first call. Later calls return the same instance without rebuilding
        // it.
        if (mOption == null) {
            mOption = LocationClientOption()
            mOption?.locationMode = LocationClientOption.LocationMode.Hight_Accuracy // 可选，设置定位模式为高精度
            mOption?.coorType = "bd09ll"                        // 可选，设置返回经纬度坐标类型
            mOption?.setScanSpan(3000)                  // 可选，设置发起定位请求的间隔，int类型，单位ms
            mOption?.setIsNeedAddress(true)             // 可选，设置是否需要地址信息
            mOption?.setIsNeedLocationDescribe(true)    // 可选，设置是否需要地址描述
            mOption?.isNeedDeviceDirect = false                      // 可选，设置是否需要设备方向结果
            mOption?.isLocationNotify = false                        // 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
            mOption?.isIgnoreKillProcess = true                      // 可选，定位SDK内部是一个Service，并放到了独立进程。
            // 设置是否在stop的时候杀死这个进程
            mOption?.setIsNeedLocationDescribe(true)    // 可选，设置是否需要地址描述
            mOption?.setIsNeedLocationPoiList(true)     // 可选，设置是否需要POI结果
            mOption?.SetIgnoreCacheException(false)     // 可选，设置是否收集CRASH信息
            mOption?.setOpenGps(true)                   // 可选，设置是否开启Gps定位
            mOption?.setIsNeedAltitude(false)           // 可选，设置定位时是否需要海拔信息
        }
        return mOption
    }

    /**
     * Returns the custom options, or creates an empty LocationClientOption if setLocationOption
     * has not supplied one yet.
     */
    fun getOption(): LocationClientOption? {
        if (DIYoption == null) {
            DIYoption = LocationClientOption()
        }
        return DIYoption
    }

    /**
     * start sets this flag and stop clears it, so repeated calls do nothing; setLocationOption
     * clears it when it stops the client. start and stop also do nothing before initClient.
     */
    var isStart = false

    fun start() {
        if (client == null) return
        if (!isStart) {
            // Because isStart was false, this sets it to true.
            isStart = !isStart
            Log.e("LocationService1", "start")
            client?.start()
        }
    }


    fun requestLocation() {
        client?.requestLocation()
    }

    fun stop() {
        if (client == null) {
            return
        }
        if (isStart) {
            // Because isStart was true, this sets it to false.
            isStart = !isStart
            Log.e("LocationService", "stop")
            client!!.stop()
        }
    }

    /**
     * 请求热点状态
     */
    fun requestHotSpotState(): Boolean {
        // Needs initClient to have run, because the client is dereferenced with !!.
        return client!!.requestHotSpotState()
    }

    /**
     * 设置locationOption参数
     *
     * @return boolean
     */
    fun setLocationOption(locationOption: LocationClientOption?): Boolean {
        var isSuccess = false
        // A null option set changes nothing and returns false.
        if (locationOption != null) {
            // A running client is stopped before its options are swapped. It is not restarted
            // here, but the next start starts it again.
            if (client!!.isStarted) {
                client!!.stop()
                isStart = false
            }
            // The new options are kept as the custom set, so getOption returns them afterwards.
            DIYoption = locationOption
            client!!.locOption = locationOption
            isSuccess = true
        }
        return isSuccess
    }
}
