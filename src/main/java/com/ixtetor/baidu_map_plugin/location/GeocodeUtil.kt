/*
 * Wraps the map SDK's GeoCoder for one-shot forward and reverse geocoding that answers through
 * callbacks. Each request stores its callback, creates a coder if none is held, attaches the
 * shared listener and sends the query. The listener turns the SDK result into plugin models,
 * destroys and clears the coder, and then calls the stored callback. Only one callback of each
 * kind is held, so a second request of the same kind made before the first answers replaces the
 * earlier callback.
 */
package com.ixtetor.baidu_map_plugin.location

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCodeOption
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.ixtetor.baidu_map_plugin.model.LatLngResult
import com.ixtetor.baidu_map_plugin.model.LocationResult

class GeocodeUtil {
    /**
     * Created on demand by initGeocoder and set back to null after each successful answer.
     */
    private var mCoder: GeoCoder? = null

    private var geocodeCallback: ((LatLngResult) -> Unit)? = null
    private var reverseGeocodeCallback: ((LocationResult) -> Unit)? = null

    fun geocode(
        city: String?,
        address: String,
        callback: (LatLngResult) -> Unit
    ) {
        // The callback is stored before the query is sent, because the listener reads it when the
        // answer arrives.
        this.geocodeCallback = callback
        initGeocoder()
        // The city is also put in front of the address text, so city "Paris" and address "1 Main
        // St" give "Paris1 Main St". A null city becomes an empty string in both places.
        mCoder?.geocode(GeoCodeOption().city(city ?: "").address("${city ?: ""}$address"))
    }

    fun reverseGeocode(latLng: LatLng, callback: (LocationResult) -> Unit) {
        this.reverseGeocodeCallback = callback
        initGeocoder()
        mCoder?.reverseGeoCode(ReverseGeoCodeOption().location(latLng))
    }

    private val parseListener = object : OnGetGeoCoderResultListener {
        override fun onGetGeoCodeResult(result: GeoCodeResult?) {
            // When the result or its location is null, nothing happens: the callback is not called
            // and the coder is kept.
            result?.location?.let {
                val latLng = LatLngResult(it.latitude, it.longitude)
                // The used coder is dropped first, so that a lookup the callback starts gets a new one.
                mCoder?.destroy()
                mCoder = null
                geocodeCallback?.invoke(latLng)
            }
        }

        override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
            result?.location?.let {
                val location = LocationResult(
                    latLng = LatLngResult(it.latitude, it.longitude),
                    country = result.addressDetail.countryName,
                    province = result.addressDetail.province,
                    city = result.addressDetail.city,
                    adCode = result.addressDetail.adcode.toString(),
                    district = result.addressDetail.district,
                    town = result.addressDetail.town,
                    street = result.addressDetail.street,
                    streetNumber = result.addressDetail.streetNumber,
                    address = result.address
                )
                // The used coder is dropped first, so that a lookup the callback starts gets a new one.
                mCoder?.destroy()
                mCoder = null
                reverseGeocodeCallback?.invoke(location)
            }
        }

    }

    private fun initGeocoder() {
        if (mCoder == null) {
            mCoder = GeoCoder.newInstance()
        }
        // The listener is attached on every call, whether the coder was just created or reused.
        mCoder?.setOnGetGeoCodeResultListener(parseListener)
    }
}
