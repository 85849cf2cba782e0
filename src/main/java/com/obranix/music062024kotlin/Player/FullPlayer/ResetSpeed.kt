/*
 * Restores normal speed: the slider shows 1.0, the player runs at rate 1.0, and the sheet closes.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import com.obranix.music062024kotlin.Player.PlayerViewModel

class ResetSpeed(
    private val playerViewModel: PlayerViewModel,
    private val showBottomSheet: MutableState<Boolean>,
    private val sliderPosition: MutableFloatState
) : () -> Unit {
    override fun invoke() {
        // Reset along with the rate so the slider and the player's rate stay equal.
        sliderPosition.floatValue = 1.0f
        playerViewModel.setRate(1.0f)
        showBottomSheet.value = false
    }
}
