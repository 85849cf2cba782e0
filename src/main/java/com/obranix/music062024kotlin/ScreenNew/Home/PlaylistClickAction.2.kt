package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.runtime.MutableState
import com.obranix.music062024kotlin.ModelData.Playlist

internal class PlaylistClickAction(
    private val playlist: (Playlist) -> Unit,
    private val item: Playlist,
    private val showBottomSheet: MutableState<Boolean>
) : () -> Unit {
    /**
     * The callback runs first, then the sheet flag is cleared. If playlist throws, the sheet stays
     * open.
     */
    override fun invoke() {
        playlist(item)
        showBottomSheet.value = false
    }
}
