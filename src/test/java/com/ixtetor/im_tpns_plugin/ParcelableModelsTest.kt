/*
 * Round-trips each Parcelable model through a Parcel and compares the JSON of what went in with
 * what came out. This catches lost fields, swapped fields, nulls and empty lists.
 */
package com.ixtetor.im_tpns_plugin

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.GsonBuilder
import com.ixtetor.baidu_map_plugin.model.LatLngResult
import com.ixtetor.baidu_map_plugin.model.LocationResult
import com.ixtetor.im_tpns_plugin.entity.NotificationEntity
import com.service.emas_plugin.entity.CustomBuriedPoint
import com.service.payment_plugin.ShareModel
import com.service.payment_plugin.TencentPayModel

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelableModelsTest {
    /** Writes the model to a parcel, reads it back, and compares both as JSON (nulls included). */
    private fun <T : Parcelable> assertRoundTrip(model: T, creator: Parcelable.Creator<T>) {
        val parcel = Parcel.obtain()
        model.writeToParcel(parcel, 0)
        // Rewinds to the start so createFromParcel reads what writeToParcel wrote; without it,
        // reading would begin past the data.
        parcel.setDataPosition(0)
        // serializeNulls makes a field that comes back null, where it went in set, show up as a
        // JSON difference.
        val gson = GsonBuilder().serializeNulls().create()
        assertEquals(gson.toJson(model), gson.toJson(creator.createFromParcel(parcel)))
        parcel.recycle()
    }

    @Test
    fun modelsComeBackAsTheyWentIn() {
        assertRoundTrip(LatLngResult(30.5, 120.25), LatLngResult.CREATOR)
        // Mixes a null field with named address and error arguments, so both positional and named
        // parameters are covered.
        assertRoundTrip(LocationResult(LatLngResult(1.0, 2.0), "中国", null, "杭州市", address = "文三路1号", error = "e"), LocationResult.CREATOR)
        assertRoundTrip(NotificationEntity("ext"), NotificationEntity.CREATOR)
        assertRoundTrip(NotificationEntity(null), NotificationEntity.CREATOR)
        assertRoundTrip(CustomBuriedPoint("home", 1500L, "d"), CustomBuriedPoint.CREATOR)
        assertRoundTrip(CustomBuriedPoint("home", null, null), CustomBuriedPoint.CREATOR)
        assertRoundTrip(ShareModel("n", "c", arrayListOf("a", "b"), "u", "s"), ShareModel.CREATOR)
        // Together with the next case, checks that a null list and an empty list are written and
        // read back the same way.
        assertRoundTrip(ShareModel("n", null, arrayListOf(), "u", null), ShareModel.CREATOR)
        assertRoundTrip(ShareModel(null, "c", null, null, "s"), ShareModel.CREATOR)
        assertRoundTrip(TencentPayModel("a", "p", null, "n", "t", "Sign=WXPay", "s"), TencentPayModel.CREATOR)
    }
}
