package unnamed

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

/**
 * Holds one instance of the default drag handle, so recompositions reuse the same lambda.
 */
internal val lambda1: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }
