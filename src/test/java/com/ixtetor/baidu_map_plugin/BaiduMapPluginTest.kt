/*
 * Exercises the map plug-in through FlutterHost: current location, weather, the picker page and
 * channel errors. Tests seed static tables on GeoCoder, WeatherSearch and LocationClient and set a
 * last known fix on the shadowed LocationManager. The JSON replies are decoded with Gson into
 * LocationResult. Static state outlives a test, so the @Before and @After hooks reset
 * LocationService and the seeded tables.
 */
package com.ixtetor.baidu_map_plugin

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText

import com.baidu.location.LocationClient
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.weather.WeatherResult
import com.baidu.mapapi.search.weather.WeatherSearch
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.ixtetor.baidu_map_plugin.location.LocationService
import com.ixtetor.baidu_map_plugin.model.LocationResult
import com.ixtetor.baidu_map_plugin.page.MapActivity

import example.FlutterHost

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaiduMapPluginTest {
    private val host = FlutterHost().attach()

    /**
     * Builds a reverse-geocode entry. Every entry carries adcode 110108, which the
     * current-location test expects back as the string "110108".
     */
    private fun place(lat: Double, lng: Double, city: String, address: String) = ReverseGeoCodeResult().apply {
        location = LatLng(lat, lng)
        this.address = address
        addressDetail.countryName = "中国"
        addressDetail.city = city
        addressDetail.adcode = 110108
    }

    @Before
    fun newProcess() {
        // LocationService is one per process; each test is a new process with a new context.
        LocationService::class.java.getDeclaredField("client").apply { isAccessible = true }.set(LocationService, null)
        LocationService.isStart = false
    }

    @After
    fun emptyTables() {
        // The tables are static, so clearing them keeps entries and the serverDown flag from
        // reaching later tests.
        GeoCoder.places.clear()
        WeatherSearch.districts.clear()
        LocationClient.serverDown = false
    }

    /**
     * Sets the last known location of one provider, GPS by default.
     */
    private fun setFix(lat: Double, lng: Double, provider: String = LocationManager.GPS_PROVIDER) {
        val manager = host.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setLastKnownLocation(provider, Location(provider).apply {
            latitude = lat
            longitude = lng
        })
    }

    /**
     * Replies are JSON strings; any other value makes the cast throw.
     */
    private fun reply(json: Any?) = Gson().fromJson(json as String, LocationResult::class.java)

    @Test
    fun currentLocationRepliesTheFixWithItsAddress() {
        GeoCoder.places += place(39.9, 116.3, "北京市", "北京市海淀区上地十街10号")
        // The reply keeps the fix's own coordinates, 39.91 and 116.31, but takes its address and
        // adcode from the seeded entry.
        setFix(39.91, 116.31)
        val result = reply(host.call(BAIDU_MAP, "GET_CURRENT_LOCATION").values.single())
        assertEquals(39.91, result.latLng.latitude, 0.0)
        assertEquals(116.31, result.latLng.longitude, 0.0)
        assertEquals("北京市海淀区上地十街10号", result.address)
        assertEquals("110108", result.adCode)
        assertNull(result.error)
    }

    @Test
    fun noFixRepliesTheCriteriaError() {
        // With no fix on any provider, a reply still arrives, carrying only the error text.
        val result = reply(host.call(BAIDU_MAP, "GET_CURRENT_LOCATION").values.single())
        assertEquals("无法获取有效定位依据导致定位失败", result.error)
    }

    @Test
    fun serverErrorIsReplied() {
        // Only the network provider has a fix. With serverDown set, the reply carries a different
        // error.
        setFix(39.91, 116.31, LocationManager.NETWORK_PROVIDER)
        LocationClient.serverDown = true
        assertEquals("服务端网络定位失败", reply(host.call(BAIDU_MAP, "GET_CURRENT_LOCATION").values.single()).error)
    }

    @Test
    fun askingAgainBeforeTheFixStillGetsOne() {
        setFix(39.91, 116.31)
        // idle = false leaves the first request pending, so the second call is made while the
        // first is in flight; the second still gets the fix.
        host.call(BAIDU_MAP, "GET_CURRENT_LOCATION", idle = false)
        val again = host.call(BAIDU_MAP, "GET_CURRENT_LOCATION")
        assertEquals(39.91, reply(again.values.single()).latLng.latitude, 0.0)
    }

    @Test
    fun weatherRepliesPhenomenonAndTemperature() {
        WeatherSearch.districts["110108"] = WeatherResult.RealTime("晴", 25)
        // An unknown district replies an empty string. A known one joins phenomenon, temperature
        // and ℃, so 晴 and 25 give 晴25℃.
        assertEquals(listOf("晴25℃"), host.call(BAIDU_MAP, "GET_WEATHER_OPTION", "110108").values)
        assertEquals(listOf(""), host.call(BAIDU_MAP, "GET_WEATHER_OPTION", "310000").values)
    }

    @Test
    fun mapPageRepliesThePlacePickedByTapOrAddress() {
        GeoCoder.places += place(30.0, 120.0, "杭州市", "杭州市西湖区文三路1号")
        GeoCoder.places += place(30.5, 120.5, "杭州市", "杭州市余杭区文一西路9号")
        // The page opens for a result, and Dart gets no reply until that result comes back.
        val reply = host.call(BAIDU_MAP, "PUSH_MAP_PAGE", mapOf("initLocation" to """{"latitude":30.0,"longitude":120.0}"""))
        val started = shadowOf(host.activity).nextStartedActivityForResult
        // Robolectric does not run the started activity, so the test builds it from the captured
        // intent.
        val page = Robolectric.buildActivity(MapActivity::class.java, started.intent).setup().get()
        val map = page.findViewById<MapView>(R.id.map_view)!!
        val x = map.width / 2f
        val y = map.height / 2f
        // A single ACTION_UP at the map's centre is the tap; after it, the first seeded entry's
        // address must be shown.
        map.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        host.idle()
        assertEquals("杭州市西湖区文三路1号", page.findViewById<android.widget.TextView>(R.id.map_place)!!.text.toString())
        // A second lookup, by address in the city of the place shown.
        page.findViewById<EditText>(R.id.map_address)!!.setText("余杭区文一西路9号")
        // The search uses the city of the tapped place, 杭州市. Its point is reverse geocoded again,
        // so the second entry replaces the first.
        page.findViewById<Button>(R.id.map_search)!!.performClick()
        host.idle()
        page.findViewById<Button>(R.id.map_confirm)!!.performClick()
        assertTrue(page.isFinishing)
        // Finishing alone sends nothing to Dart. The reply arrives only when the host activity
        // receives the result.
        assertTrue(reply.values.isEmpty())
        // receiveResult calls HostActivity.onActivityResult, which hands the result to the
        // plug-in's listener.
        shadowOf(host.activity).receiveResult(started.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        val result = reply(reply.values.single())
        assertEquals("杭州市余杭区文一西路9号", result.address)
        assertEquals(30.5, result.latLng.latitude, 0.0)
    }

    @Test
    fun cancelledMapPageRepliesNull() {
        val reply = host.call(BAIDU_MAP, "PUSH_MAP_PAGE")
        val started = shadowOf(host.activity).nextStartedActivityForResult
        val page = Robolectric.buildActivity(MapActivity::class.java, started.intent).setup().get()
        // Back without confirming sets RESULT_CANCELED, and once forwarded, that becomes a null
        // reply.
        page.onBackPressedDispatcher.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).resultCode)
        shadowOf(host.activity).receiveResult(started.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        assertEquals(listOf(null), reply.values)
    }

    @Test
    fun malformedInitLocationOpensNoPage() {
        // initLocation is parsed before the page starts, so the Gson error escapes from call and
        // no activity starts.
        assertThrows(JsonSyntaxException::class.java) {
            host.call(BAIDU_MAP, "PUSH_MAP_PAGE", mapOf("initLocation" to "{latitude"))
        }
        assertNull(shadowOf(host.activity).nextStartedActivity)
    }

    @Test
    fun destroyedActivityDetachesTheListener() {
        setFix(39.91, 116.31)
        val reply = host.call(BAIDU_MAP, "GET_CURRENT_LOCATION", idle = false)
        // Destroying the host before idling lets the pending fix run after the activity is gone;
        // no reply may reach Dart then.
        host.controller.destroy()
        host.idle()
        assertTrue(reply.values.isEmpty())
    }

    @Test
    fun unknownMethodIsNotImplemented() {
        // An unknown method name is answered with notImplemented, not with an exception.
        assertTrue(host.call(BAIDU_MAP, "GET_NOTHING").notImplemented)
    }

    private companion object {
        /**
         * The channel under which the plug-in registers its method handler.
         */
        const val BAIDU_MAP = "BAIDU_MAP_PLUGIN"
    }
}
