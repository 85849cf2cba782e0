/*
 * Shows the add-playlist UI by setting its shared flag to true; repeated calls leave it true.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import androidx.compose.runtime.MutableState

internal class ShowAddPlaylistAction(
    private val isShowAdd: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        isShowAdd.value =
            true
    }
}
