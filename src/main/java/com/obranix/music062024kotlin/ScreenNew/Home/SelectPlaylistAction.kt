/*
 * Click handler for one playlist row: it reports the playlist to the callback, then hides the
 * bottom sheet by clearing the shared flag.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.runtime.MutableState

import com.obranix.music062024kotlin.ModelData.Playlist

internal class SelectPlaylistAction(
    private val onPlaylistSelected: (Playlist) -> Unit,
    private val playlist: Playlist,
    private val showBottomSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onPlaylistSelected(playlist)
        showBottomSheet.value = false
    }
}
