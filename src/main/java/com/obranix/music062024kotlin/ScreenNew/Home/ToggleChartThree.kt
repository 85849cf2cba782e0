/*
 * Click handler that inverts a shared Boolean state on each call, so two calls restore it.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.runtime.MutableState

internal class SheetSelectChartToggleChartThree(
    private val showChartThree: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showChartThree.value = !showChartThree.value
    }
}
