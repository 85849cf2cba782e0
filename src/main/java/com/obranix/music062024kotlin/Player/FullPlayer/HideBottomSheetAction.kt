/*
 * Hides the bottom sheet by setting its shared visibility flag to false; calling it again changes
 * nothing.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import androidx.compose.runtime.MutableState

internal class HideBottomSheetAction(
    private val showBottomSheet: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        showBottomSheet.value =
            false
    }
}
