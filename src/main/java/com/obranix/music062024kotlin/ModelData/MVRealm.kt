/*
 * Realm-stored row for one video, keyed by videoID. Every field has a default so Realm can build
 * it with no arguments, and the class stays open because Realm subclasses it.
 */
package com.obranix.music062024kotlin.ModelData

import com.obranix.music062024kotlin.APIServices.Model.StatusMV
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class MVRealm : RealmObject() {
    /**
     * Primary key: saving another object with the same videoID replaces this row.
     */
    @PrimaryKey
    var videoID: String = ""
    var thumbnail: String = ""
    var title: String = ""
    var descriptionSnippet: String = ""
    var publishedTimeText: String = ""
    var lengthText: String = ""
    var viewCountText: String = ""
    var ownerText: String = ""
    var isFavorite: Boolean = false
    var channelThumbnail: String = ""
    var date: Date = Date()
    var status: String = StatusMV.UNKNOWNED.string
    var previousTimePlayed: Long = 0L
    var isFromMusicYT: Boolean = false
    var isLocally: Boolean = false
    var isRecently: Boolean = false
    var urlLocal: String = ""
}
