/*
 * Looks up a playlist's tracks by its header playlist ID and replaces the given state flow's whole
 * list with the returned MV items.
 */
package com.obranix.music062024kotlin.ScreenNew.Playlist

import com.obranix.music062024kotlin.APIServices.YT.API_YT
import com.obranix.music062024kotlin.APIServices.YTM.YTM_Playlist
import com.obranix.music062024kotlin.ModelData.MV

import kotlinx.coroutines.flow.MutableStateFlow

 suspend fun loadPlaylistById(playlist: YTM_Playlist, listMV: MutableStateFlow<List<MV>>) {

    val playlistID= playlist.header.playlistID
    val inPlaylist= API_YT.GET_LIST_IN_PLAYLIST(playlistID)
    listMV.value=inPlaylist.MVs

}
