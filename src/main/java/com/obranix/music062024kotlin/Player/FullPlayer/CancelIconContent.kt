/*
 * Draws a 20dp clear (X) icon tinted with a colour chosen by the caller. Its null content
 * description marks it as decorative, so accessibility services do not announce it.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class CancelIconContent(
    private val cancelColor: Color,
) {
    @Composable
    fun invoke() {
        Icon(
            Icons.Default.Clear,
            contentDescription =
                null,
            modifier =
                Modifier.size(
                    20.dp
                ),
            tint =
                cancelColor
        )
    }
}
