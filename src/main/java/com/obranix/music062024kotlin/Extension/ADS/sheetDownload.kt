package com.obranix.music062024kotlin.Extension.ADS

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

/**
 * Both values build the same default drag handle for a bottom sheet.
 */
internal val dragHandleLambda1: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }
internal val dragHandleLambda2: @Composable () -> Unit = {
    BottomSheetDefaults.DragHandle()
}
