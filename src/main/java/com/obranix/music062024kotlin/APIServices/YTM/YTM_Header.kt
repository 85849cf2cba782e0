/*
 * A title plus playlist id, browse id and params, as parseShelves fills them for shelves and
 * browse tiles; made Parcelable by writing the four strings in field order.
 */
package com.obranix.music062024kotlin.APIServices.YTM

import android.os.Parcel
import android.os.Parcelable

data class YTM_Header(
    var title:String = "",
    var playlistID:String = "",
    var browserID:String = "",
    var params:String = "",
):Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<YTM_Header> = Creator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(playlistID)
        parcel.writeString(browserID)
        parcel.writeString(params)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<YTM_Header> {
        override fun createFromParcel(parcel: Parcel): YTM_Header {
            // Reads title, playlistID, browserID and params in the order writeToParcel writes
            // them; changing the order on either side alone would mix up the fields.
            return YTM_Header(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<YTM_Header?> = arrayOfNulls(size)
    }
}
