/*
 * Copies the focused flag from each focus event into shared Compose state, so anything reading
 * that state recomposes when focus is gained or lost.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class AddPlaylistDialogFocusChanged(
    private val isFocused: MutableState<Boolean>,
) : Function1<FocusState, Unit> {
    override fun invoke(focusState: FocusState) {
        isFocused.value =
            focusState.isFocused
    }
}
