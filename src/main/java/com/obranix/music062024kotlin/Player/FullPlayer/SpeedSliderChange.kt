/*
 * Stores each slider value in the shared state but does not call setRate, so playback speed does
 * not change.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import androidx.compose.runtime.MutableFloatState

class SpeedSliderChange(
    private val sliderPosition: MutableFloatState
) : (Float) -> Unit {
    override fun invoke(value: Float) { sliderPosition.floatValue = value }
}
