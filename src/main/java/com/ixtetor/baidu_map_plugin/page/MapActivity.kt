/*
 * Both a tap and an address search end in choose. There the reverse-geocode answer is stored, its
 * address is shown and confirm is enabled, and confirm then serialises whatever place was stored
 * last.
 */
package com.ixtetor.baidu_map_plugin.page

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.google.gson.Gson
import com.ixtetor.baidu_map_plugin.R
import com.ixtetor.baidu_map_plugin.location.GeocodeUtil
import com.ixtetor.baidu_map_plugin.model.LatLngResult
import com.ixtetor.baidu_map_plugin.model.LocationResult

/**
 * Lets the person pick a place: a tap on the map, or an address searched in the city of the place
 * shown. Confirming returns RESULT_OK with the place's LocationResult as JSON in "location"; back
 * cancels.
 */
class MapActivity : AppCompatActivity() {
    private val geocodeUtil = GeocodeUtil()
    /**
     * Null until the first reverse-geocode answer arrives. After that it always holds the latest
     * answer, which gives both the search city and the confirmed result.
     */
    private var place: LocationResult? = null
    private lateinit var map: BaiduMap
    private lateinit var placeText: TextView
    private lateinit var confirm: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)
        map = findViewById<MapView>(R.id.map_view)!!.map
        placeText = findViewById<TextView>(R.id.map_place)!!
        confirm = findViewById<Button>(R.id.map_confirm)!!
        // Only centres the map. No place is chosen, so place stays null until a tap or a search.
        intent.getParcelableExtra<LatLngResult>("initLocation")?.let {
            map.setMapStatus(MapStatusUpdateFactory.newLatLng(LatLng(it.latitude, it.longitude)))
        }
        map.setOnMapClickListener { choose(it) }
        findViewById<Button>(R.id.map_search)!!.setOnClickListener {
            val address = findViewById<EditText>(R.id.map_address)!!.text.toString()
            // Before any pick, place is null and the city passed is null too.
            geocodeUtil.geocode(place?.city, address) {
                val latLng = LatLng(it.latitude, it.longitude)
                map.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng))
                // The found point is reverse geocoded again, so the stored place and the shown
                // address come from that second lookup.
                choose(latLng)
            }
        }
        confirm.setOnClickListener {
            setResult(RESULT_OK, Intent().putExtra("location", Gson().toJson(place)))
            finish()
        }
    }

    /**
     * Each answer overwrites place, so when lookups overlap, the last callback to run wins.
     */
    private fun choose(latLng: LatLng) {
        geocodeUtil.reverseGeocode(latLng) {
            place = it
            placeText.text = it.address
            confirm.isEnabled = true
        }
    }
}
