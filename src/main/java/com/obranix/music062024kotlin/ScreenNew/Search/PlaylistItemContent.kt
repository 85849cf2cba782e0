/*
 * Shows the found playlists in a lazy list. searchRowItem adds one item per entry in plSearch, and
 * each item draws PL_SEARCH_View for the playlist at its index. A tap hands that playlist to the
 * detail screen.
 */
package com.obranix.music062024kotlin.ScreenNew.Search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

import com.obranix.music062024kotlin.ModelData.Playlist
import com.obranix.music062024kotlin.Navigation.Screen

// One card per found playlist; a tap opens it in the detail screen.
fun LazyListScope.searchRowItem(plSearch: MutableState<List<Playlist>>, navController: NavController) =
    items(plSearch.value.size) { PlaylistItemContent(plSearch.value, navController).Content(this, it) }

class PlaylistItemContent(
    private val items: List<Playlist>,
    private val navController: NavController
) {
    @Composable
    fun Content(scope: LazyItemScope, index: Int) {
        val playlist = items[index]
        PL_SEARCH_View(
            playlist,
            {
                // Must run before navigate, while the current entry is still this screen. With no
                // current entry, the playlist is not stored.
                navController.currentBackStackEntry?.savedStateHandle?.set("plSearch", playlist)
                navController.navigate(Screen.DetailPLSearch.route)
            }
        )
    }
}
