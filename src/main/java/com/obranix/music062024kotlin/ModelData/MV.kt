/*
 * Holds one video or song entry and lets Android pass it between components as a Parcel.
 * writeToParcel writes the seventeen fields in constructor order, and createFromParcel reads them
 * back in that same order through the positional constructor, so both lists must change together.
 */
package com.obranix.music062024kotlin.ModelData

import android.os.Parcelable
import com.obranix.music062024kotlin.APIServices.Model.StatusMV
import java.util.Date

/**
 * Every field has a default, so create can set only what it knows; the rest stay empty strings,
 * false, zero, the current time and the UNKNOWNED status.
 */
data class MV(
    var videoID: String = "",
    var thumbnail: String = "",
    var title: String = "",
    var descriptionSnippet: String = "",
    var publishedTimeText: String = "",
    var lengthText: String = "",
    var viewCountText: String = "",
    var ownerText: String = "",
    var channelThumbnail: String = "",
    var date: Date = Date(),
    var status: String = StatusMV.UNKNOWNED.string,
    var previousTimePlayed: Long = 0,
    var isFromMusicYT: Boolean = false,
    var isFavorite: Boolean = false,
    var isLocally: Boolean = false,
    var isRecently: Boolean = false,
    var urlLocal: String = ""
) : Parcelable {

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android's
     * Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<MV> {
        /** A song from a YouTube result row: singers is the byline, length the lengthText, duration the view count. */
        fun create(videoId: String, thumbnail: String, name: String, singers: String, length: String, duration: String = "", date: Date, status: String) =
            MV(videoID = videoId, thumbnail = thumbnail, title = name, ownerText = singers, lengthText = length, viewCountText = duration, date = date, status = status)

        /**
         * Each !! throws on a null string, but writeToParcel only writes non-null fields, so its
         * parcels read back cleanly.
         */
        override fun createFromParcel(parcel: android.os.Parcel): MV = MV(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readSerializable() as Date,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<MV?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero, since no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeString(videoID)
        parcel.writeString(thumbnail)
        parcel.writeString(title)
        parcel.writeString(descriptionSnippet)
        parcel.writeString(publishedTimeText)
        parcel.writeString(lengthText)
        parcel.writeString(viewCountText)
        parcel.writeString(ownerText)
        parcel.writeString(channelThumbnail)
        // The Date goes through Java serialization and is cast back to Date when read.
        parcel.writeSerializable(date)
        parcel.writeString(status)
        parcel.writeLong(previousTimePlayed)
        // Booleans are written as 1 or 0; createFromParcel treats any non-zero int as true.
        parcel.writeInt(if (isFromMusicYT) 1 else 0)
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeInt(if (isLocally) 1 else 0)
        parcel.writeInt(if (isRecently) 1 else 0)
        parcel.writeString(urlLocal)
    }
}
