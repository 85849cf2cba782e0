/*
 * Holds a playlist's display fields, ordering data and list of items, and sends them across
 * Android parcels by hand. writeToParcel and Creator.createFromParcel must handle the fields in
 * exactly the same order and with the same types, because a parcel carries no field names. Any
 * added field needs matching edits in both.
 */
package com.obranix.music062024kotlin.ModelData

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import java.util.Random

@SuppressLint("ParcelCreator")
data class Playlist(
    var id: String = Random().nextInt().toString(),
    var title: String = "",
    var thumbnail: String = "",
    var ownerText: String = "",
    var publishedTimeText: String = "",
    var lengthText: String = "",
    var dateCreated: Date = Date(),
    var isDefault: Boolean = false,
    var priority: Int = 0,
    var listVideos: MutableList<MV> = mutableListOf(),
    var status: String = Status.ONLINE.toString(),
) : Parcelable {
    class Creator : Parcelable.Creator<Playlist> {
        /**
         * Fields are read back in write order. A null string read throws at the !! instead of
         * producing an empty playlist.
         */
        override fun createFromParcel(parcel: Parcel): Playlist = Playlist(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readSerializable() as Date,
            parcel.readInt() != 0,
            parcel.readInt(),
            mutableListOf<MV>().apply {
                // The item count written first says how many elements to read, so a count of 0
                // leaves the list empty.
                val size = parcel.readInt()
                repeat(size) { add(MV.CREATOR.createFromParcel(parcel)) }
            },
            parcel.readString()!!,
        )

        override fun newArray(size: Int): Array<Playlist?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Playlist> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(thumbnail)
        parcel.writeString(ownerText)
        parcel.writeString(publishedTimeText)
        parcel.writeString(lengthText)
        parcel.writeSerializable(dateCreated)
        // The flag travels as an int, 1 for true and 0 for false, and is restored by the != 0
        // check on read.
        parcel.writeInt(if (isDefault) 1 else 0)
        parcel.writeInt(priority)
        parcel.writeInt(listVideos.size)
        listVideos.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(status)
    }
}
