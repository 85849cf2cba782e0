/*
 * Converts playlists between the parcelable model and its Realm-stored form, copying every field
 * in both directions and converting each list element with the item-level mappers.
 */
package com.obranix.music062024kotlin.ModelData

import io.realm.RealmList

fun Playlist.toPLRealm() : PlaylistRealm {
    return PlaylistRealm().apply {
        id = this@toPLRealm.id
        title = this@toPLRealm.title
        thumbnail = this@toPLRealm.thumbnail
        ownerText = this@toPLRealm.ownerText
        publishedTimeText = this@toPLRealm.publishedTimeText
        lengthText = this@toPLRealm.lengthText
        dateCreated = this@toPLRealm.dateCreated
        isDefault = this@toPLRealm.isDefault
        priority = this@toPLRealm.priority
        // Builds a new unmanaged RealmList of converted items. An empty source list gives an empty
        // RealmList.
        listVideos = this@toPLRealm.listVideos.map{it.toMusicObject()}.toCollection(RealmList())
        status = this@toPLRealm.status
    }
}

fun PlaylistRealm.toPLNormal() : Playlist {
    // Playlist() first picks a random default id, and the line below replaces it with the stored
    // one.
    return Playlist().apply {
        id = this@toPLNormal.id
        title = this@toPLNormal.title
        thumbnail = this@toPLNormal.thumbnail
        ownerText = this@toPLNormal.ownerText
        publishedTimeText = this@toPLNormal.publishedTimeText
        lengthText = this@toPLNormal.lengthText
        dateCreated = this@toPLNormal.dateCreated
        isDefault = this@toPLNormal.isDefault
        priority = this@toPLNormal.priority
        listVideos = this@toPLNormal.listVideos.map{it.toMusicNormal()}.toCollection(ArrayList())
        status = this@toPLNormal.status
    }
}
