/*
 * Click handler that flips showChartFour: true becomes false, and false becomes true.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.runtime.MutableState

class SheetSelectChartToggleChartFour(
    private val showChartFour: MutableState<Boolean>
):()-> Unit{

    override fun invoke() {
        showChartFour?.value = showChartFour?.value != true
    }
}
