/*
 * An album reference (title, browse id, thumbnail) made Parcelable: writeToParcel writes the three
 * strings in field order, and Creator reads them back in that same order.
 */
package com.obranix.music062024kotlin.APIServices.YTM

import android.os.Parcel
import android.os.Parcelable

data class YTM_Albums(var title:String = "",
                 var browserID:String = "",
                 var thumbnail:String = ""):Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<YTM_Albums> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(browserID)
        parcel.writeString(thumbnail)
    }

    class Creator : Parcelable.Creator<YTM_Albums> {
        override fun createFromParcel(parcel: Parcel): YTM_Albums {
            // Reads in the order writeToParcel wrote. Because the fields are non-null strings,
            // none of these reads returns null.
            return YTM_Albums(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<YTM_Albums?> = arrayOfNulls(size)
    }

}
