/*
 * A function object for a playlist row's click: it reports the playlist, then hides the bottom
 * sheet.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.runtime.MutableState

import com.obranix.music062024kotlin.ModelData.Playlist

internal class PlaylistClickAction(
    private val onPlaylistSelected: (Playlist) -> Unit,
    private val playlist: Playlist,
    private val showBottomSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onPlaylistSelected(playlist)
        // This runs after the callback, so the callback still sees showBottomSheet as true.
        showBottomSheet.value = false
    }
}
