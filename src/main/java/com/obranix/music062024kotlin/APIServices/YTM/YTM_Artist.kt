/*
 * An artist with its browse id, thumbnail and albums, made Parcelable by writing its three
 * strings, then the album count, then each album inline through YTM_Albums.writeToParcel; Creator
 * reads the same sequence back.
 */
package com.obranix.music062024kotlin.APIServices.YTM

import android.os.Parcel
import android.os.Parcelable

data class YTM_Artist(var title:String = "",
                 var browserID:String = "",
                 var thumbnail:String = "",
                 var albums:List<YTM_Albums> = listOf(),
                 ):Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<YTM_Artist> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(browserID)
        parcel.writeString(thumbnail)
        // The count tells Creator how many albums follow: two albums write 2 and then six strings.
        parcel.writeInt(albums.size)
        albums.forEach { it.writeToParcel(parcel, flags) }
    }

    class Creator : Parcelable.Creator<YTM_Artist> {
        override fun createFromParcel(parcel: Parcel): YTM_Artist {
            return YTM_Artist(parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                mutableListOf<YTM_Albums>().apply {
                    repeat(parcel.readInt()) {
                        add(YTM_Albums.CREATOR.createFromParcel(parcel))
                    }
                }
                )
        }

        override fun newArray(size: Int): Array<YTM_Artist?> = arrayOfNulls(size)
    }
}
