/*
 * Connects a Flutter method channel to Baidu location, Baidu weather search and a map page
 * activity. Each supported call stores its reply in pendingResult, and the reply is sent later
 * from an async callback: the location listener, the weather listener, or onActivityResult for the
 * map page. The pushMap flag is true while the map page is open, and it stops a late location fix
 * from being sent as the reply. The attached activity supplies the context for the location client
 * and launches the map page, so it must be attached before calls arrive.
 */
package com.ixtetor.baidu_map_plugin

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.annotation.NonNull

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClientOption
import com.baidu.location.LocationClientOption.LocationMode
import com.baidu.mapapi.search.weather.OnGetWeatherResultListener
import com.baidu.mapapi.search.weather.WeatherDataType
import com.baidu.mapapi.search.weather.WeatherResult
import com.baidu.mapapi.search.weather.WeatherSearch
import com.baidu.mapapi.search.weather.WeatherSearchOption
import com.google.gson.Gson
import com.ixtetor.baidu_map_plugin.location.LocationService
import com.ixtetor.baidu_map_plugin.model.LatLngResult
import com.ixtetor.baidu_map_plugin.model.LocationResult
import com.ixtetor.baidu_map_plugin.page.MapActivity

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener

import kotlin.jvm.JvmStatic

/**
 * Channel name used by both onAttachedToEngine and registerWith; the Dart side has to open a
 * channel with the same string.
 */
private const val BAIDU_MAP_PLUGIN = "BAIDU_MAP_PLUGIN"

/**
 * Method names matched in onMethodCall; any other name is answered with notImplemented.
 */
private const val GET_CURRENT_LOCATION = "GET_CURRENT_LOCATION"

private const val GET_WEATHER_OPTION = "GET_WEATHER_OPTION"

private const val PUSH_MAP_PAGE = "PUSH_MAP_PAGE"

/**
 * Request code given to startActivityForResult; onActivityResult only handles results that carry
 * this code.
 */
private const val PUSH_MAP_PAGE_RESULT = 1

/** BaiduMapPlugin */
class BaiduMapPlugin : FlutterPlugin, MethodCallHandler, ActivityResultListener,
	ActivityAware, Application.ActivityLifecycleCallbacks {
	// The MethodChannel that will the communication between Flutter and native Android
	//
	// This local reference serves to register the plugin with the Flutter Engine and unregister it
	// when the Flutter Engine is detached from the Activity
	private lateinit var channel: MethodChannel
	/**
	 * Set by onAttachedToActivity or registerWith and used through safe calls, so with no activity
	 * the map page is simply not launched.
	 */
	private var mActivity: Activity? = null
	/**
	 * Assigned the LocationService object at the start of every method call, so it stays null
	 * until the first call arrives.
	 */
	private var locationService: LocationService? = null
	/**
	 * Holds one pending Flutter reply. Each location, map-page or weather call overwrites it, so an
	 * earlier unanswered call never gets a reply. It is nulled after replying, because Flutter
	 * rejects a second reply.
	 */
	private var pendingResult: MethodChannel.Result? = null
	/**
	 * Set when the map page is launched and cleared in onActivityResult; while it is true the
	 * location listener drops fixes instead of replying.
	 */
	private var pushMap: Boolean = false
	/**
	 * One search instance is reused, and each weather call replaces its result listener.
	 */
	private val mWeatherSearch: WeatherSearch = WeatherSearch.newInstance()

	override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
		channel = MethodChannel(flutterPluginBinding.binaryMessenger, BAIDU_MAP_PLUGIN)
		channel.setMethodCallHandler(this)
	}

	override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
		// Runs for every incoming method, including weather and unknown names, before the method
		// name is checked.
		LocationService.initClient(mActivity?.applicationContext)
		locationService = LocationService
		if (call.method == GET_CURRENT_LOCATION) {
			pendingResult = result
			// The listener is registered before start so the first fix reaches it; the listener
			// stops the client when a fix arrives.
			locationService?.registerListener(locationListener)
			locationService?.setLocationOption(getDefaultLocationClientOption())
			locationService?.start()
		}else if (call.method == PUSH_MAP_PAGE) {
			pushMap = true
			pendingResult = result
			// Detaches the location listener so a fix still in flight is not delivered while the
			// map page is open.
			locationService?.unregisterListener(locationListener)
			val initLocation: String? = call.argument<String>("initLocation")
			val intent = Intent(mActivity, MapActivity::class.java)
			if (initLocation != null) {
				val gson = Gson()
				// Malformed JSON makes Gson throw here, before the page is launched and without a
				// reply.
				intent.putExtra("initLocation", gson.fromJson(initLocation,LatLngResult::class.java))
			}
			mActivity?.startActivityForResult(intent, PUSH_MAP_PAGE_RESULT)
		}else if (call.method == GET_WEATHER_OPTION) {
			pendingResult = result
			// The raw arguments are turned into a string, so a plain string district ID from Dart
			// passes through as it is.
			val districtId = call.arguments.toString()
			mWeatherSearch.setWeatherSearchResultListener(object:OnGetWeatherResultListener{
				override fun onGetWeatherResultListener(result: WeatherResult?) {
					if (result?.realTimeWeather?.phenomenon != null) {
						// Phenomenon and temperature are joined with no separator: "Sunny" and 25
						// give "Sunny25℃".
						pendingResult?.success(result.realTimeWeather.phenomenon+result.realTimeWeather.temperature+"℃")
						pendingResult = null
					}else {
						// A null result or a missing phenomenon is answered with an empty string,
						// not with an error.
						pendingResult?.success("")
						pendingResult = null
					}
				}
			})
			mWeatherSearch.request(WeatherSearchOption().weatherDataType(WeatherDataType.WEATHER_DATA_TYPE_ALL)
				.districtID(districtId))
		}else {
			result.notImplemented()
		}
	}

	override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
		channel.setMethodCallHandler(null)
	}

	override fun onAttachedToActivity(binding: ActivityPluginBinding) {
		mActivity = binding.activity
		// Registers for activity results (the map page) and app-wide lifecycle callbacks, of which
		// only onActivityDestroyed acts.
		binding.addActivityResultListener(this)
		binding.activity.application.registerActivityLifecycleCallbacks(this)
	}

	override fun onDetachedFromActivityForConfigChanges() {
	}

	override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
	}

	override fun onDetachedFromActivity() {
	}

	////////////////////////////////// // below pushing map  ////////////////////////////////////////

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
		if (requestCode == PUSH_MAP_PAGE_RESULT) {
			pushMap = false
			// On cancel or a missing "location" extra, the pending reply is answered with null.
			if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("location") !=null) {
				pendingResult?.success(data.getStringExtra("location"))
				pendingResult = null
			} else {
				pendingResult?.success(null)
				pendingResult = null
			}
			// Returning true marks the result as consumed; other request codes are left for other
			// listeners.
			return true;
		}else {
			return false
		}
	}

	////////////////////////////////// // below general setting ////////////////////////////////////////

	private val locationListener: BDAbstractLocationListener =
		object: BDAbstractLocationListener() {
			override fun onReceiveLocation(location: BDLocation?) {
				// The client is stopped before the null check, so a null fix also ends locating,
				// but it leaves pendingResult unanswered.
				locationService?.stop()
				if (location == null) {
					return
				}
				if (!pushMap) {
					val locationResult = LocationResult(
						LatLngResult(location.latitude, location.longitude),
						location.country,location.province, location.city,
						location.adCode,location.district,location.town,
						location.street,location.streetNumber,location.addrStr)
					// Only these three location types set an error message; the result is still
					// sent as success, so the Dart side must read the error field.
					when (location.locType) {
						BDLocation.TypeServerError -> locationResult.error = "服务端网络定位失败"
						BDLocation.TypeNetWorkException -> locationResult.error = "请检查网络是否通畅"
						BDLocation.TypeCriteriaException -> locationResult.error = "无法获取有效定位依据导致定位失败"
					}
					Log.e("baiduPlugin", "FROM get current location")
					// The reply is the whole LocationResult serialized by Gson as a JSON string.
					pendingResult?.success(Gson().toJson(locationResult))
					pendingResult = null
				}
			}
		}

	/**
	 * Builds a fresh option on each location call: high accuracy with GPS, address, location
	 * description and POI list, and no device direction or altitude.
	 */
	private fun getDefaultLocationClientOption(): LocationClientOption {
		val option = LocationClientOption()
		//可选，设置定位模式，默认高精度
		option.locationMode = LocationMode.Hight_Accuracy
		// "bd09ll" is Baidu's latitude/longitude system, so the coordinates in LatLngResult use
		// it.
		option.coorType = "bd09ll"
		option.setIsNeedAddress(true)
		option.setIsNeedLocationDescribe(true)
		option.setNeedDeviceDirect(false)
		option.setLocationNotify(false)
		//可选，设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
		option.setIgnoreKillProcess(true)
		option.setIsNeedLocationDescribe(true)
		option.setIsNeedLocationPoiList(true)
		option.SetIgnoreCacheException(false)
		//可选，设置是否使用gps
		option.setOpenGps(true)
		//可选，设置是否需要海拔信息
		option.setIsNeedAltitude(false)
		return option
	}


	/**
	 * Fires for any destroyed activity in the app, not only the Flutter host.
	 */
	override fun onActivityDestroyed(activity: Activity) {
		locationService?.unregisterListener(locationListener)
	}

	companion object {
		@JvmStatic
		fun registerWith(registrar: PluginRegistry.Registrar) {
			val plugin = BaiduMapPlugin()
			plugin.mActivity = registrar.activity()
			plugin.mActivity?.application?.registerActivityLifecycleCallbacks(plugin)
			MethodChannel(registrar.messenger(), BAIDU_MAP_PLUGIN).setMethodCallHandler(plugin)
			registrar.addActivityResultListener(plugin)
		}
	}

	/**
	 * The remaining lifecycle callbacks do nothing.
	 */
	override fun onActivityPaused(activity: Activity) {
	}

	override fun onActivityStarted(activity: Activity) {
	}

	override fun onActivityStopped(activity: Activity) {
	}

	override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
	}

	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
	}

	override fun onActivityResumed(activity: Activity) {
	}


}
