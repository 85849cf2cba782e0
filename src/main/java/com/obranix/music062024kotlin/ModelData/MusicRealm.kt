/*
 * Converts a stored MVRealm back into an MV by reading each of its properties in turn, the reverse
 * of toMusicObject.
 */
package com.obranix.music062024kotlin.ModelData

/**
 * When the receiver is managed, for example one returned by getMusicById, its properties must be
 * read on the thread that opened its Realm, while that Realm is still open.
 */
fun MVRealm.toMusicNormal(): MV {
    return MV().apply {
        videoID = this@toMusicNormal.videoID
        thumbnail = this@toMusicNormal.thumbnail
        title = this@toMusicNormal.title
        descriptionSnippet = this@toMusicNormal.descriptionSnippet
        publishedTimeText = this@toMusicNormal.publishedTimeText
        lengthText = this@toMusicNormal.lengthText
        viewCountText = this@toMusicNormal.viewCountText
        ownerText = this@toMusicNormal.ownerText
        isFavorite = this@toMusicNormal.isFavorite
        channelThumbnail = this@toMusicNormal.channelThumbnail
        date = this@toMusicNormal.date
        status = this@toMusicNormal.status
        previousTimePlayed = this@toMusicNormal.previousTimePlayed
        isFromMusicYT = this@toMusicNormal.isFromMusicYT
        isFavorite = this@toMusicNormal.isFavorite
        isLocally = this@toMusicNormal.isLocally
        isRecently = this@toMusicNormal.isRecently
        urlLocal = this@toMusicNormal.urlLocal
    }
}
