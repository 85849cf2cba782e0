/*
 * Opens the playlist detail screen, passing the playlist through the current back stack entry's
 * saved state under DetailPlaylistView.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.navigation.NavController
import com.obranix.music062024kotlin.APIServices.YTM.YTM_Playlist
import com.obranix.music062024kotlin.Navigation.Screen

internal class OpenPlaylistAction(
    private val navController: NavController,
    private val pl: YTM_Playlist
) : () -> Unit {
    override fun invoke() {
        // Must run before navigate, while this entry is still current. It does nothing when there
        // is no current entry.
        navController.currentBackStackEntry?.savedStateHandle?.set("DetailPlaylistView", pl)
        navController.navigate(Screen.DetailPlaylist.route)
    }
}

fun openPlaylist(navController: NavController, pl: YTM_Playlist) = OpenPlaylistAction(navController, pl)()
