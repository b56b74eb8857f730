/*
 * An immutable latitude and longitude pair that can be passed through an Android Parcel.
 * writeToParcel writes latitude and then longitude, and Creator reads them back in that same
 * order.
 */
package com.ixtetor.baidu_map_plugin.model

import android.os.Parcel
import android.os.Parcelable

class LatLngResult(
    val latitude: Double,
    val longitude: Double,
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so any change to one method
     * must also be made in the other.
     */
    class Creator : Parcelable.Creator<LatLngResult> {
        override fun createFromParcel(parcel: Parcel): LatLngResult {
            return LatLngResult(
                latitude = parcel.readDouble(),
                longitude = parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<LatLngResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeDouble(latitude)
            writeDouble(longitude)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
