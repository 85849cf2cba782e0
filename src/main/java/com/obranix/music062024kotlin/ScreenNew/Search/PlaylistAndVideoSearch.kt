/*
 * Searches with the text already in the search field. It clears the playlist and video results and
 * raises isLoading. It then starts the playlist request, whose callback fills plSearch, and awaits
 * the video search, storing it before lowering isLoading.
 */
package com.obranix.music062024kotlin.ScreenNew.Search

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.obranix.music062024kotlin.APIServices.YT.API_YT
import com.obranix.music062024kotlin.APIServices.YT.MV_SEARCH
import com.obranix.music062024kotlin.ModelData.Playlist

suspend fun searchAll(
    plSearch: MutableState<List<Playlist>>,
    mvSearch: MutableState<MV_SEARCH>,
    isLoading: MutableState<Boolean>,
    txtSearch: MutableState<TextFieldValue>
) {
    // Clear old data
    plSearch.value = emptyList()
    mvSearch.value = MV_SEARCH()
    // Start loading
    isLoading.value = true

    val query: String = txtSearch.value.text

    // Fetch playlists
    API_YT.SEARCH_PLAYLISTS(query) { searchResults ->
        plSearch.value = searchResults.playlists
    }

    // Fetch video data
    val videoQuery: String = txtSearch.value.text
    // SEARCH_VIDEO suspends here, and isLoading stays true until it returns.
    val mvResults = API_YT.SEARCH_VIDEO(videoQuery)
    mvSearch.value = mvResults

    // Stop loading
    isLoading.value = false
}
