package com.obranix.music062024kotlin.ScreenNew.Playlist

import com.obranix.music062024kotlin.APIServices.YT.API_YT
import com.obranix.music062024kotlin.APIServices.YTM.YTM_Playlist
import com.obranix.music062024kotlin.ModelData.MV

import kotlinx.coroutines.flow.MutableStateFlow

 /**
  * Same as loadPlaylistById but keyed by the header's browserID, using the browse-ID endpoint.
  */
 suspend fun loadPlaylistByBrowseId(playlist: YTM_Playlist, listMV: MutableStateFlow<List<MV>>) {

    val browserID= playlist.header.browserID
    val inPlaylist= API_YT.GET_LIST_IN_PLAYLIST_BROWSERID(browserID)
    listMV.value=inPlaylist.MVs

}
