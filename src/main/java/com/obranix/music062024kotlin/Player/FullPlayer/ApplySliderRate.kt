/*
 * Applies the speed slider's value as the player's playback rate.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import androidx.compose.runtime.MutableFloatState

import com.obranix.music062024kotlin.Player.PlayerViewModel

class ApplySliderRate(
    private val playerViewModel: PlayerViewModel,
    private val sliderPosition: MutableFloatState
) : () -> Unit {
    override fun invoke() {
        // The state is read at call time, so the latest slider value is used.
        playerViewModel.setRate(sliderPosition.floatValue)
    }
}
