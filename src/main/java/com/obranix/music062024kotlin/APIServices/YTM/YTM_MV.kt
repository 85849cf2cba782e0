/*
 * Holds one music video result with its album and artist, turns it into the app's MV record and
 * writes itself to an Android Parcel by hand. writeToParcel and createFromParcel must walk the
 * fields in the same order: five strings, three counts, two ids, then the nested album and artist,
 * which write and read their own fields in the same parcel.
 */
package com.obranix.music062024kotlin.APIServices.YTM

import android.os.Parcel
import android.os.Parcelable
import com.obranix.music062024kotlin.APIServices.Model.StatusMV
import com.obranix.music062024kotlin.ModelData.MV
import java.util.Date

data class YTM_MV(
    var id: String = "",
    var title: String = "",
    var owner: String = "",
    var duration: String = "",
    var thumbnail: String = "",
    var likes: Int = 0,
    var plays: Int = 0,
    var dislike: Int = 0,
    var browseID: String = "",
    var playlistID: String = "",
    var inAlbum : YTM_Albums = YTM_Albums(),
    var artist : YTM_Artist = YTM_Artist()
) : Parcelable {

    /**
     * Only the id, title, duration, owner and thumbnail carry over; likes,
     * plays, browse and playlist ids, album and artist are dropped. Each call stamps date
     * with the current time.
     */
    fun toMV(): MV {
        return MV(
            videoID = id,
            thumbnail = thumbnail,
            title = title,
            lengthText = duration,
            ownerText = owner, // 'artist'
            date = Date(),
            status = StatusMV.ONLINE.toString(),
            isFavorite = false,
        )
    }

    /**
     * No field holds a file descriptor, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(owner)
        parcel.writeString(duration)
        parcel.writeString(thumbnail)
        parcel.writeInt(likes)
        parcel.writeInt(plays)
        parcel.writeInt(dislike)
        parcel.writeString(browseID)
        parcel.writeString(playlistID)
        // The album and artist are written inline without a class tag, so the reader must call
        // their CREATORs directly at this same position.
        inAlbum.writeToParcel(parcel, flags)
        artist.writeToParcel(parcel, flags)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable lookup
     * needs.
     */
    companion object CREATOR : Parcelable.Creator<YTM_MV> {
        /** An album track: type is its kind ("Album"). */
        fun create(videoId: String, title: String, type: String, duration: String, thumnail: String) =
            YTM_MV(id = videoId, title = title, owner = type, duration = duration, thumbnail = thumnail)

        override fun createFromParcel(parcel: Parcel): YTM_MV {
            // Arguments follow the constructor order, which matches the write order.
            // readString()!! throws if a string slot holds null, and writeToParcel writes none
            // because every string field is non-null.
            return YTM_MV(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                YTM_Albums.CREATOR.createFromParcel(parcel),
                YTM_Artist.CREATOR.createFromParcel(parcel)

            )
        }

        override fun newArray(size: Int): Array<YTM_MV?> {
            return arrayOfNulls(size)
        }
    }
}
