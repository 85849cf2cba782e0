package com.obranix.music062024kotlin.Extension.ADS

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

/**
 * Both values build the same default drag handle for a bottom sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal val dragHandleLambda1: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }
@OptIn(ExperimentalMaterial3Api::class)
internal val dragHandleLambda2: @Composable () -> Unit = {
    BottomSheetDefaults.DragHandle()
}
