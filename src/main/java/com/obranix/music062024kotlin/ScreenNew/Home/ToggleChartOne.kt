/*
 * Flips, remembers a flipper for, and reads one boolean chart flag that the caller owns.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal fun ToggleChartOne(showChartOne: MutableState<Boolean>): () -> Unit =
    { showChartOne.value = !showChartOne.value }

@Composable
internal fun rememberChartHeaderToggleAction(showChartOne: MutableState<Boolean>) = remember(showChartOne) { ToggleChartOne(showChartOne) }

internal fun isChartOneExpanded(showChartOne: MutableState<Boolean>) = showChartOne.value
