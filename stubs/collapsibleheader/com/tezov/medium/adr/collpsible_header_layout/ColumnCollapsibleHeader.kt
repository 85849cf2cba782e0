// Stand-in for tezov's collapsible header layout (com.tezov.medium.adr.collpsible_header_layout,
// not served): a header over a scrolling column. Scrolling the content up first collapses the
// header's collapsing part from headerMaxHeight to 0 (the header keeps at least headerMinHeight);
// pulling down at the top of the content expands it again. header gets progress (1 expanded,
// 0 collapsed) and progressDp, the current height of the collapsing part. Nothing scrolls or
// collapses while isScrollEnabled is false.
package com.tezov.medium.adr.collpsible_header_layout

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

object ColumnCollapsibleHeader {
    class Properties(val headerMinHeight: Dp, val headerMaxHeight: Dp)
}

@Composable
fun ColumnCollapsibleHeader(
    modifier: Modifier = Modifier,
    properties: ColumnCollapsibleHeader.Properties,
    header: @Composable (progress: Float, progressDp: Dp) -> Unit,
    content: @Composable () -> Unit,
    isScrollEnabled: Boolean
) {
    val rangePx = with(LocalDensity.current) { properties.headerMaxHeight.toPx() }
    // How far the collapsing part is folded away, 0..rangePx.
    var collapsed by remember { mutableFloatStateOf(0f) }
    val connection = remember(rangePx) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                if (available.y >= 0) return Offset.Zero
                val take = minOf(-available.y, rangePx - collapsed)
                collapsed += take
                return Offset(0f, -take)
            }

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (available.y <= 0) return Offset.Zero
                val take = minOf(available.y, collapsed)
                collapsed -= take
                return Offset(0f, take)
            }
        }
    }
    val progress = if (rangePx > 0) 1f - collapsed / rangePx else 1f
    Column(modifier.nestedScroll(connection)) {
        Column(Modifier.heightIn(min = properties.headerMinHeight).clipToBounds()) {
            header(progress, properties.headerMaxHeight * progress)
        }
        Column(Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState(), enabled = isScrollEnabled)) {
            content()
        }
    }
}
