/*
 * Realm-persisted counterpart of Playlist, with the same fields and keyed by id. Its Parcelable
 * side sends only a marker, so a parcelled instance comes back with default values.
 */
package com.obranix.music062024kotlin.ModelData

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

@SuppressLint("ParcelCreator")
open class PlaylistRealm() : RealmObject(), Parcelable {
    /**
     * Realm primary key, so every stored playlist needs a distinct id.
     */
    @PrimaryKey var id: String = ""
    var title: String = ""
    var thumbnail: String = ""
    var ownerText: String = ""
    var publishedTimeText: String = ""
    var lengthText: String = ""
    var dateCreated: Date = Date()
    var isDefault: Boolean = false
    var priority: Int = 0
    var listVideos: RealmList<MVRealm> = RealmList()
    var status: String = Status.ONLINE.toString()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    class Creator : Parcelable.Creator<PlaylistRealm> {
        override fun createFromParcel(parcel: Parcel): PlaylistRealm {
            // Consumes the single int written by writeToParcel so the parcel's read position stays
            // aligned. No field values are restored.
            parcel.readInt()
            return PlaylistRealm()
        }

        override fun newArray(size: Int): Array<PlaylistRealm?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaylistRealm> = Creator()
    }
}
