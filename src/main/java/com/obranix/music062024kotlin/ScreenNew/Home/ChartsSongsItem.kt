/*
 * Renders one lazy-list item of the chart sheet: a divider, a clickable header row titled "Charts
 * Songs", and a section below it that fades in and out. One caller-owned MutableState drives both
 * the header's arrow icon and the section's visibility. The header's click handler is a
 * ToggleChartTwo built on that same state. The top-level SheetSelectChartTwo builds a
 * ChartsSongsItem and invokes it at once with its own item scope.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.KeyboardArrowDown
import androidx.compose.material.icons.sharp.KeyboardArrowUp
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.ModelData.Playlist
import com.obranix.music062024kotlin.ui.theme.AppTheme

/**
 * Both MutableState fields belong to the caller. This class only reads showChartTwo and passes
 * showBottomSheet on, without assigning either in its own code.
 */
internal class ChartsSongsItem(
    private val showChartTwo: MutableState<Boolean>,
    private val columnScope: ColumnScope,
    private val listPlaylist: List<Playlist>,
    private val onPlaylistSelected: (Playlist) -> Unit,
    private val showBottomSheet: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Divider(
            modifier = Modifier.padding(vertical = 10.dp)
        )

        // The row fills the full width, so the whole strip is the tap target. SpaceBetween pushes
        // the arrow icon to the far edge from the title.
        Row(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .fillMaxWidth()
                .clickable(
                    onClick = remember(showChartTwo) {
                        // The handler is remembered with the state holder as its key. The same
                        // handler object is reused across recompositions and is rebuilt only when
                        // a different MutableState is passed in, not when its value changes.
                        ToggleChartTwo(
                            showChartTwo = showChartTwo
                        )
                    },
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {

            Text(
                text = "Charts Songs",
                style = TextStyle(
                    color = AppTheme.appColor.text,
                    fontSize = 14.sp,
                    fontFamily = Font.regular,
                )
            )

            // Reading showChartTwo.value here subscribes this composition to the state. The arrow
            // therefore points up while the section is shown and down while it is hidden.
            Image(
                imageVector = if (showChartTwo.value) {
                    Icons.Sharp.KeyboardArrowUp
                } else {
                    Icons.Sharp.KeyboardArrowDown
                },
                contentDescription = null
            )
        }

        // Calling through the passed ColumnScope selects the column-scoped AnimatedVisibility
        // overload. The fadeIn and fadeOut arguments replace its default enter and exit
        // animations. Once the exit finishes, the content leaves composition.
        columnScope.AnimatedVisibility(
            visible = showChartTwo.value,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // The playlist list and both callbacks are passed through unchanged; this item does no
            // filtering of its own.
            ChartSongsContent(
                listPlaylist = listPlaylist,
                onPlaylistSelected = onPlaylistSelected,
                showBottomSheet = showBottomSheet
            )
        }
    }
}

// Section "Charts Songs" of the chart sheet
@Composable
internal fun LazyItemScope.SheetSelectChartTwo(showChartTwo: MutableState<Boolean>, columnScope: ColumnScope, listPlaylist: List<Playlist>,
    onPlaylistSelected: (Playlist) -> Unit, showBottomSheet: MutableState<Boolean>) =
    ChartsSongsItem(showChartTwo, columnScope, listPlaylist, onPlaylistSelected, showBottomSheet)(this)
