/*
 * Replaces one band's level in a shared list state, but only while the switch state is on.
 */
package com.obranix.music062024kotlin.Player.EQ

import androidx.compose.runtime.MutableState

internal class BandLevelChange(
    private val isSwitch: MutableState<Boolean>,
    private val bandLevels: MutableState<ArrayList<Float>>,
    private val index: Int,
) : Function1<Float, Unit> {
    override fun invoke(level: Float) {
        if (isSwitch.value) {
            // Assigns a new list so the state registers a change; an out-of-range index throws.
            bandLevels.value =
                ArrayList(bandLevels.value.toMutableList().apply {
                    this[index] = level
                })

        }
    }
}
