/*
 * Renders the fixed word Cancel as Wear Compose text inside a row, colored from the app theme.
 */
package com.obranix.music062024kotlin.Activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.wear.compose.material.Text

import com.obranix.music062024kotlin.ui.theme.AppTheme

@Composable
fun RowScope.CancelLabel() {
    Text(
        text = "Cancel",
        color = AppTheme.appColor.text
    )
}
