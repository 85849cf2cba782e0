/*
 * Resets a playlist name by passing an empty string to the given change callback.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

internal suspend fun clearPlaylistName(onPlaylistNameChange: (String) -> Unit) {
    onPlaylistNameChange("")
}
