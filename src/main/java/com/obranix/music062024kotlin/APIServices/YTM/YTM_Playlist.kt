/*
 * Holds a playlist's header, videos, subtitle and thumbnail, and parcels them by hand in a fixed
 * order that createFromParcel reads back. The id defaults to a new random UUID on each
 * construction, so two playlists with equal contents are unequal unless the id is passed in.
 */
package com.obranix.music062024kotlin.APIServices.YTM

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

data class YTM_Playlist(
    val id: UUID = UUID.randomUUID(),
    var header:YTM_Header = YTM_Header(),
    var contentsMV:List<YTM_MV> = listOf<YTM_MV>(),
    var subtitle: String = "",
    var thumbnail: String = "",
):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(id)
        header.writeToParcel(parcel, flags)
        // The count goes first so the reader knows how many video blocks follow. For three videos
        // it writes 3, then three YTM_MV blocks.
        parcel.writeInt(contentsMV.size)
        for (mv in contentsMV) {
            mv.writeToParcel(parcel, flags)
        }
        parcel.writeString(subtitle)
        parcel.writeString(thumbnail)
    }

    companion object CREATOR : Parcelable.Creator<YTM_Playlist> {
        override fun createFromParcel(parcel: Parcel): YTM_Playlist {
            val id = parcel.readSerializable() as UUID
            val header = YTM_Header.CREATOR.createFromParcel(parcel)
            val contentsMVSize = parcel.readInt()
            val contentsMV = mutableListOf<YTM_MV>()
            repeat(contentsMVSize) {
                contentsMV.add(YTM_MV.CREATOR.createFromParcel(parcel))
            }
            val subtitle = parcel.readString()!!
            val thumbnail = parcel.readString()!!
            // The parcelled id is passed back, so the copy keeps the original id instead of
            // drawing a new one.
            return YTM_Playlist(id, header, contentsMV, subtitle, thumbnail)
        }

        override fun newArray(size: Int): Array<YTM_Playlist?> {
            return arrayOfNulls(size)
        }
    }
}
