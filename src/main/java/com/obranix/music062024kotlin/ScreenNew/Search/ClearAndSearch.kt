/*
 * Runs a search for a chosen history entry. It empties the playlist and video results, puts the
 * entry into the search field, drops keyboard focus and raises isLoading. It then requests
 * playlists through a callback that fills plSearch, and awaits the video search.
 */
package com.obranix.music062024kotlin.ScreenNew.Search

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.input.TextFieldValue

import com.obranix.music062024kotlin.APIServices.YT.API_YT
import com.obranix.music062024kotlin.APIServices.YT.MV_SEARCH
import com.obranix.music062024kotlin.ModelData.Playlist

suspend fun searchFromHistory(
    txt: String,
    focusManager: FocusManager,
    plSearch: MutableState<List<Playlist>>,
    mvSearch: MutableState<MV_SEARCH>,
    txtSearch: MutableState<TextFieldValue>,
    isLoading: MutableState<Boolean>
) {
    // Clear old playlists
    plSearch.value = emptyList()


    // Clear old video data
    mvSearch.value = MV_SEARCH()

    // Set the new search text and clear focus
    txtSearch.value = TextFieldValue(txt)
    focusManager.clearFocus()
    isLoading.value = true
    // Fetch playlists
    API_YT.SEARCH_PLAYLISTS(txtSearch.value.text) { searchResults ->
        plSearch.value = searchResults.playlists
    }

    // Fetch video data
    val response = API_YT.SEARCH_VIDEO(txtSearch.value.text)
    // The video result is stored before isLoading is lowered, so the flag covers this call.
    mvSearch.value = response

    isLoading.value = false

}
