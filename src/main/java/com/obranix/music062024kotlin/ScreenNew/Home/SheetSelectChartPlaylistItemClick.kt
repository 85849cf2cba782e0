/*
 * Click handler that first reports the chosen playlist and then closes the bottom sheet by setting
 * its flag to false.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.runtime.MutableState

import com.obranix.music062024kotlin.ModelData.Playlist

class SheetSelectChartPlaylistItemClick(
    private val onPlaylistSelected: (Playlist) -> Unit,
    private val item: Playlist,
    private val showBottomSheet: MutableState<Boolean>
    ):()-> Unit{

    override fun invoke() {
        onPlaylistSelected(item)
        showBottomSheet?.value = false
    }
}
