/*
 * Adds each track to the chosen playlist, downloads it into a custom folder, and on success marks
 * it downloaded and stores it in Realm.
 */
package com.obranix.music062024kotlin.ScreenNew.Playlist

import android.content.Context

import com.obranix.music062024kotlin.APIServices.Model.StatusMV
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.ModelData.Playlist
import com.obranix.music062024kotlin.ModelData.PlaylistViewModel
import com.obranix.music062024kotlin.ModelData.toMusicObject
import com.obranix.music062024kotlin.download.DownloadHelper

import java.util.Date

 suspend fun downloadPlaylistMusic(
    musicList: List<MV>,
    playlistViewModel: PlaylistViewModel,
    selectedPlaylist: Playlist,
    context: Context,
    musicRealmViewModel: MusicRealmViewModel
) {
    // Tracks are handled one at a time in list order, and each is added to the playlist before its
    // download starts, whether or not the download succeeds.
    musicList.forEach { mv ->
        playlistViewModel.addMusicToPlaylist(selectedPlaylist.id, mv)

        val filePath = DownloadHelper.downloadMVWithCustomFolder(context,mv)
        // A null or empty path counts as a failure, so the track keeps its old fields and is not
        // saved to Realm.
        if (!filePath.isNullOrEmpty()) {
            mv.status= StatusMV.DOWNLOADED.string
            mv.date= Date()
            mv.urlLocal=filePath
            mv.isLocally=true
            musicRealmViewModel.addMusicToRealm(mv.toMusicObject())
        }
    }

}
