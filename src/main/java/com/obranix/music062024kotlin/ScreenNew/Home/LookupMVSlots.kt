/*
 * Wraps the Material 3 default bottom-sheet drag handle in a lambda, so a sheet can take it as its
 * drag-handle slot.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

public object LookupMVSlots {
  @OptIn(ExperimentalMaterial3Api::class)
  public val dragHandle: @Composable () -> Unit = {
    BottomSheetDefaults.DragHandle()
  }
}
