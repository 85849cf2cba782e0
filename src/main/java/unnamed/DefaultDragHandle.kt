/*
 * Exposes a reusable composable that draws the standard Material 3 bottom-sheet drag handle.
 */
package unnamed

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3Api::class)
internal val defaultDragHandle: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }
