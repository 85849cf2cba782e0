/*
 * Hides the bottom sheet by setting its shared visibility flag to false when invoked.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import androidx.compose.runtime.MutableState

class DismissSheet(
    private val showBottomSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() { showBottomSheet.value = false }
}
