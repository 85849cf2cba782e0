package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

/**
 * Single shared drag handle slot for a bottom sheet.
 */
public object ComposableSingletonsLookupMVKt {
  @OptIn(ExperimentalMaterial3Api::class)
  public val lambda_1: @Composable () -> Unit = {
    BottomSheetDefaults.DragHandle()
  }
}
