package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.runtime.MutableState

/**
 * Each click flips the flag, so clicking twice collapses the entry again.
 */
internal fun ToggleChartOne(showChartOne: MutableState<Boolean>): () -> Unit =
    { showChartOne.value = !showChartOne.value }
