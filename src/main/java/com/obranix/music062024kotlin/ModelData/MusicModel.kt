/*
 * Builds a new, unmanaged MVRealm by assigning each listed property from the receiver. Nothing is
 * stored until the result is written, for example through addMusicToRealm.
 */
package com.obranix.music062024kotlin.ModelData

/**
 * Any field left out here keeps its MVRealm default, such as an empty string or the current date.
 */
fun MV.toMusicObject(): MVRealm {
    return MVRealm().apply {
        videoID = this@toMusicObject.videoID
        thumbnail = this@toMusicObject.thumbnail
        title = this@toMusicObject.title
        descriptionSnippet = this@toMusicObject.descriptionSnippet
        publishedTimeText = this@toMusicObject.publishedTimeText
        lengthText = this@toMusicObject.lengthText
        viewCountText = this@toMusicObject.viewCountText
        ownerText = this@toMusicObject.ownerText
        isFavorite = this@toMusicObject.isFavorite
        channelThumbnail = this@toMusicObject.channelThumbnail
        date = this@toMusicObject.date
        status = this@toMusicObject.status
        previousTimePlayed = this@toMusicObject.previousTimePlayed
        isFromMusicYT = this@toMusicObject.isFromMusicYT
        isFavorite = this@toMusicObject.isFavorite
        isLocally = this@toMusicObject.isLocally
        isRecently = this@toMusicObject.isRecently
        urlLocal = this@toMusicObject.urlLocal
    }
}
