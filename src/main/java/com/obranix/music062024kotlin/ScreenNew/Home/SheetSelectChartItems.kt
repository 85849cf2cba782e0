/*
 * Builds the rows of a chart-picker list by acting as a function from LazyListScope to Unit, so an
 * instance can be passed wherever a lazy list content lambda is expected. The expansion flags and
 * showBottomSheet are MutableState objects shared with the caller. Reading or flipping them here
 * recomposes the affected rows. The playlist list, selection callback and sheet flag are passed
 * through unchanged to every chart section.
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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.KeyboardArrowDown
import androidx.compose.material.icons.sharp.KeyboardArrowUp
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.ModelData.Playlist
import com.obranix.music062024kotlin.ui.theme.AppTheme

/**
 * Items of the chart selection bottom sheet: a header, four chart rows,
 * and the expandable playlist list of the fourth chart.
 */
internal class SheetSelectChartItems(
    private val showChartOne : MutableState<Boolean>,
    private val columnScope : ColumnScope,
    private val listPlaylist : List<Playlist>,
    private val onPlaylistSelected : (Playlist) -> Unit,
    private val showBottomSheet : MutableState<Boolean>,
    private val showChartTwo : MutableState<Boolean>,
    private val showChartThree : MutableState<Boolean>,
    private val showChartFour : MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {
    /**
     * Registers five items in a fixed order. Each item's content is composed only when the lazy
     * list lays it out, not when invoke runs.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        
        // Chart Header
        lazyListScope.item(content = sheetSelectChartHeader)
        
        // Chart One
        lazyListScope.item {
            // The arguments are positional, so their order must match the parameter order of
            // SheetSelectChartOne.
            SheetSelectChartOne(
                showChartOne,
                columnScope,
                
                listPlaylist,
                onPlaylistSelected,
                showBottomSheet
            )
        }
        // Chart Two
        lazyListScope.item {
            // Receives its own flag, showChartTwo, so this section expands independently of the
            // others.
            SheetSelectChartTwo(
                showChartTwo,
                columnScope,
                listPlaylist,
                onPlaylistSelected,
                showBottomSheet
            )
        }
        // Chart Three
        lazyListScope.item {
            SheetSelectChartThree(
                showChartThree,
                columnScope,
                listPlaylist,
                onPlaylistSelected,
                showBottomSheet
            )
        }
        // Chart Four
        lazyListScope.item {
            // Unlike the first three charts, the fourth section is built inline here rather than
            // through a separate composable.
            Divider(modifier = Modifier.padding(vertical = 10.dp))
            
            
            // The whole row is the click target, so tapping the title or the arrow both toggle the
            // section.
            Row(modifier = Modifier
                .padding(horizontal = 12.dp)
                .fillMaxWidth()
                .clickable {
                    // Flips the shared flag. For example, false becomes true, which swaps the
                    // arrow icon and shows the playlists on the next recomposition.
                    showChartFour.value = !showChartFour.value
                },horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                Text(
                    text = "YouTube Music weekly",
                    style = TextStyle(
                        color = AppTheme.appColor.text,
                        fontSize = 14.sp,
                        fontFamily = Font.regular,
                    ),
                )// YouTube Music weekly
                // The image has no content description, so screen readers get no label for the
                // arrow.
                Image(
                    imageVector = if (showChartFour.value) {
                        Icons.Sharp.KeyboardArrowUp // Up arrow when expanded
                    } else {
                        Icons.Sharp.KeyboardArrowDown // Down arrow when collapsed
                    },
                    contentDescription = null
                )
            }
            // This is the ColumnScope overload of AnimatedVisibility, reached through the scope
            // stored in the class. When the flag turns false, the content stays composed until the
            // fade-out finishes.
            columnScope.AnimatedVisibility(
                visible = showChartFour.value,
                enter = fadeIn() ,
                exit = fadeOut()  ) {
                // The constructed object is called at once with the AnimatedVisibilityScope as its
                // argument.
                SheetSelectChartPlaylists(
                    
                    listPlaylist,
                    
                    onPlaylistSelected,
                    showBottomSheet
                )(this)
            }
        }
    }
}
