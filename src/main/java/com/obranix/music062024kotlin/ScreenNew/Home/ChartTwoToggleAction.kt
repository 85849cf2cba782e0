/*
 * Holds the expanded flag of a second chart section in a MutableState the caller owns;
 * ToggleChartTwo can be passed directly as an onClick.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.runtime.MutableState

internal class ToggleChartTwo(
    private val showChartTwo: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Inverts the current value, so false becomes true and true becomes false.
        setChartTwoExpanded(showChartTwo, shouldExpand = !isChartTwoExpanded(showChartTwo))
    }
}

internal fun isChartTwoExpanded(showChartTwo: MutableState<Boolean>) = showChartTwo.value

internal fun setChartTwoExpanded(showChartTwo: MutableState<Boolean>, shouldExpand: Boolean) {
    showChartTwo.value = shouldExpand
}
