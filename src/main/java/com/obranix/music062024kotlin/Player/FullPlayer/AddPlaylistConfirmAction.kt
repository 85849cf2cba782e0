/*
 * Runs the add-playlist callback on confirm, but only when the typed playlist name is not empty;
 * an empty name does nothing.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

internal class AddPlaylistConfirmAction(
    private val playlistName: String,
    private val onAddPlaylist: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        if (playlistName.length > 0) onAddPlaylist()
    }
}
