/*
 * Holds a tracking record with a label, an optional duration and a detail string. Gson fills it
 * from JSON using the serialized names, and it can be passed between Android components as a
 * Parcelable. writeToParcel and createFromParcel must keep the same order: label, then a presence
 * flag followed by the duration, then detail.
 */
package com.service.emas_plugin.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CustomBuriedPoint(
    @SerializedName("label")
    val label: String?,
    @SerializedName("duration")
    val duration: Long?,
    @SerializedName("detail")
    val detail: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        // 先写入是否存在 duration 的标记
        if (duration != null) {
            dest.writeInt(1)
            dest.writeLong(duration)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(detail)
    }

    companion object CREATOR : Parcelable.Creator<CustomBuriedPoint> {
        override fun createFromParcel(parcel: Parcel): CustomBuriedPoint {
            return CustomBuriedPoint(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CustomBuriedPoint?> {
            return arrayOfNulls(size)
        }
    }
}
