/*
 * Holds the fields of a WeChat pay request. Gson maps lowercase JSON keys onto the properties, for
 * example "partnerid" to partnerId. The model can travel inside an Intent as a Parcelable.
 */
package com.service.payment_plugin

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class TencentPayModel(
    @SerializedName("appid")
    val appId:String?,
    @SerializedName("partnerid")
    val partnerId:String?,
    @SerializedName("prepayid")
    val prepayId:String?,
    @SerializedName("noncestr")
    val nonceStr:String?,
    @SerializedName("timestamp")
    val timestamp:String?,
    @SerializedName("package")
    val packageName:String?,
    @SerializedName("sign")
    val sign:String?):Parcelable {


    /**
     * The seven strings are written in constructor order, and createFromParcel reads them back in
     * that same order; reordering either side would shift values between fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appId)
        parcel.writeString(partnerId)
        parcel.writeString(prepayId)
        parcel.writeString(nonceStr)
        parcel.writeString(timestamp)
        parcel.writeString(packageName)
        parcel.writeString(sign)

    }
    override fun describeContents(): Int {

        return 0
    }
    /**
     * Android finds this companion by the name CREATOR when it rebuilds the model from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<TencentPayModel> {
        override fun createFromParcel(parcel: Parcel): TencentPayModel {
            return TencentPayModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<TencentPayModel?> {
            return arrayOfNulls(size)
        }
    }
}
