package com.obranix.music062024kotlin.APIServices.YTM

import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.Playlist
import com.obranix.music062024kotlin.ModelData.Status

import java.util.Date

/**
 * Every conversion stamps a new creation time and marks the playlist as online and not downloaded.
 */
fun YTM_Playlist.toPlaylist() : Playlist {
    return Playlist(
        id = this.id.toString(),
        title = header.title,
        thumbnail = this.thumbnail,
        listMvPlaylistHash = 0,
        isDownload = false,
        timeCreated = Date(),
        mvList = this.contentsMV.map {
            val mvData = MV(
                id = it.id,
                thumbnail = it.thumbnail,
                title = it.title,
            )
            mvData
        },
        source = Status.ONLINE.toString(),
    )
}
