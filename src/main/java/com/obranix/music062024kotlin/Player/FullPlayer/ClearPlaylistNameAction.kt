/*
 * Clears the playlist name from a plain click handler. It launches a coroutine in the given scope
 * because clearPlaylistName is a suspend function.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ClearPlaylistNameAction(
    private val coroutineScope: CoroutineScope,
    private val onPlaylistNameChange: (String) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        coroutineScope.launch {
            clearPlaylistName(
                onPlaylistNameChange
            )
        }
    }
}
