/*
 * Holds a share request that Gson parses from the doShare JSON: a title, text, image URLs, a page
 * URL and a scene. It also travels as a Parcelable. The parcel layout is name, content, a presence
 * flag with the list size and entries, then webUrl and scene, and createFromParcel reads back in
 * exactly that order.
 */
package com.service.payment_plugin

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ShareModel(
    @SerializedName("name")
    val name: String?,
    @SerializedName("content")
    val content: String?,
    @SerializedName("imgList")
    val imgList: ArrayList<String>?,
    @SerializedName("webUrl")
    val webUrl: String?,
    @SerializedName("scene")
    val scene: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(content)
        // The flag keeps a null list distinct from an empty one: null writes 0, while an empty
        // list writes 1 and then size 0.
        if (imgList != null) {
            dest.writeInt(1)
            dest.writeInt(imgList.size)
            imgList.forEach {
                dest.writeString(it)
            }
        } else {
            dest.writeInt(0)
        }
        dest.writeString(webUrl)
        dest.writeString(scene)
    }

    companion object CREATOR : Parcelable.Creator<ShareModel> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ShareModel {
            val name = parcel.readString()
            val content = parcel.readString()
            var list: ArrayList<String?>? = null
            if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                list = ArrayList(size)
                // Reads exactly size strings in order; a written ["a","b"] reads back as two
                // entries, "a" then "b".
                while (size != 0) {
                    list.add(parcel.readString())
                    size--
                }
            }
            val webUrl = parcel.readString()
            val scene = parcel.readString()

            // The cast changes only the static element type, so entries read back as null stay
            // null in the list.
            return ShareModel(name, content, list as ArrayList<String>?, webUrl, scene)
        }

        override fun newArray(size: Int): Array<ShareModel?> = arrayOfNulls(size)
    }
}
