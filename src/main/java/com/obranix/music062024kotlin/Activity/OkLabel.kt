/*
 * Renders the fixed word OK as Wear Compose text inside a row, always in white.
 */
package com.obranix.music062024kotlin.Activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.wear.compose.material.Text

@Composable
fun RowScope.OkLabel() {
    Text(
        text = "OK",
        color = Color.White
    )
}
