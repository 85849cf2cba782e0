/*
 * Draws text on a single line; when it is too wide, it shows the longest middle-cut form that fits
 * the width. A cut keeps the first half of the kept characters, rounded up, then "…", then the
 * rest from the end. The result is remembered per text, style and width.
 */
package com.obranix.privatemediaandroid.Extension

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer

// One line; a text too wide keeps its start and end around "…".
@Composable
fun MiddleEllipsisText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = LocalTextStyle.current
) {
    val measurer = rememberTextMeasurer()
    BoxWithConstraints(modifier) {
        val maxWidth = constraints.maxWidth
        val shown = remember(text, style, maxWidth) {
            fun fits(s: String) = measurer.measure(s, style, maxLines = 1, softWrap = false).size.width <= maxWidth
            fun cut(keep: Int) = text.take((keep + 1) / 2) + "…" + text.takeLast(keep / 2)
            var keep = text.length
            // Each pass drops one kept character and measures again. Example: "abcdefgh" at keep 5
            // becomes "abc…gh". At keep 0 the result is just "…".
            while (keep > 0 && !fits(if (keep == text.length) text else cut(keep))) keep--
            if (keep == text.length) text else cut(keep)
        }
        Text(shown, color = color, style = style, maxLines = 1, softWrap = false)
    }
}
