/*
 * A location result: coordinates, optional address parts and an optional error text, carried
 * across a Parcel. The parcel layout is the two coordinate doubles followed by ten strings in
 * declaration order. Creator reads them in the same sequence and reuses LatLngResult.CREATOR for
 * the leading coordinates.
 */
package com.ixtetor.baidu_map_plugin.model

import android.os.Parcel
import android.os.Parcelable

class LocationResult(
    val latLng: LatLngResult,
    val country: String? = null,
    val province: String? = null,
    val city: String?= null,
    val adCode: String?= null,
    val district: String?= null,
    val town: String?= null,
    val street: String?= null,
    val streetNumber: String?= null,
    val address: String?= null,
    var error: String? = null,
) : Parcelable {

    class Creator : Parcelable.Creator<LocationResult> {
        override fun createFromParcel(parcel: Parcel): LocationResult {
            return LocationResult(
                latLng = LatLngResult.CREATOR.createFromParcel(parcel),
                country = parcel.readString(),
                province = parcel.readString(),
                city = parcel.readString(),
                adCode = parcel.readString(),
                district = parcel.readString(),
                town = parcel.readString(),
                street = parcel.readString(),
                streetNumber = parcel.readString(),
                address = parcel.readString(),
                error = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LocationResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The coordinates are written straight into this parcel, not as a nested Parcelable,
            // to match the read in Creator.
            latLng.writeToParcel(this, 0)
            writeString(country)
            writeString(province)
            writeString(city)
            writeString(adCode)
            writeString(district)
            writeString(town)
            writeString(street)
            writeString(streetNumber)
            writeString(address)
            // The error is written last. A null string written here is read back as null by
            // readString.
            writeString(error)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
