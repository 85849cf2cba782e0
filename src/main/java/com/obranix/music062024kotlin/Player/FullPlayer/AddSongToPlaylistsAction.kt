/*
 * Adds one song to every selected playlist, then shows a short success toast and closes the bottom
 * sheet by clearing its flag. Each selected playlist is passed to the view model by its id, one
 * call per playlist, in list order, always with the same song.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.PlaylistRealm
import com.obranix.music062024kotlin.ModelData.PlaylistViewModel

internal class AddSongToPlaylistsAction(
    private val selectedPlaylists: SnapshotStateList<PlaylistRealm>,
    private val playlistViewModel: PlaylistViewModel,
    private val music: MV,
    private val context: Context,
    private val showBottomSheet: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // An empty selection makes no view model calls but still shows the toast and hides the
        // sheet.
        for (playlist: PlaylistRealm in
        selectedPlaylists) {
            playlistViewModel.addMusicToPlaylist(
                playlist.id,
                music
            )
        }
        Toast
            .makeText(
                context,
                "Add Song to Playlist Success !!",
                Toast.LENGTH_SHORT
            ).show()
        // Setting the flag to false after the loop and the toast hides the sheet for whatever
        // observes this state.
        showBottomSheet.value =
            false
    }
}
