/*
 * Fetches the albums for a playlist's header browse ID and params, and publishes them to the given
 * state flow as MV items.
 */
package com.obranix.music062024kotlin.ScreenNew.Playlist

import com.obranix.music062024kotlin.APIServices.YT.API_YT
import com.obranix.music062024kotlin.APIServices.YTM.YTM_Playlist
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel

import kotlinx.coroutines.flow.MutableStateFlow

 suspend fun loadAlbums(
    mainViewModel: MainViewModel,
    playlist: YTM_Playlist,
    listMV: MutableStateFlow<List<MV>>
) {

    val albums= API_YT.getAlbums(mainViewModel,playlist.header.browserID,playlist.header.params,playlist.thumbnail)
    // Assigning the value replaces the whole list, so collectors see only the new albums.
    listMV.value=  albums.map { it.toMV() }

}
