/*
 * Carries one nullable ext string through a Parcel, and writing and reading must keep the same
 * single-string order.
 */
package com.ixtetor.im_tpns_plugin.entity

import android.os.Parcel
import android.os.Parcelable

class NotificationEntity(val ext: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.ext)
    }

    /**
     * The Parcelable framework finds this object by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<NotificationEntity> {
        override fun createFromParcel(parcel: Parcel): NotificationEntity {
            return NotificationEntity(parcel.readString())
        }

        override fun newArray(size: Int): Array<NotificationEntity?> {
            return arrayOfNulls(size)
        }
    }
}
