/*
 * Draws a collapsible section of a bottom sheet: a clickable header row with a title and an
 * up/down arrow, and under it a playlist list that fades in and out. The expanded flag lives in
 * showChartOne, a MutableState the caller owns. It is read for both the arrow and the visibility,
 * so changing it updates both together. The ColumnScope passed in is what allows
 * AnimatedVisibility to be called here, so the section must sit inside a Column.
 * SheetSelectChartOne builds the class and calls Content in one step.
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.KeyboardArrowDown
import androidx.compose.material.icons.sharp.KeyboardArrowUp
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
 * The class keeps no state of its own; playlists, onPlaylistSelected and showBottomSheet are only
 * handed on to the nested list.
 */
internal class ChartHeaderItemContent(
    private val showChartOne: MutableState<Boolean>,
    private val columnScope: ColumnScope,
    private val playlists: List<Playlist>,
    private val onPlaylistSelected: (Playlist) -> Unit,
    private val showBottomSheet: MutableState<Boolean>
) {
    // Header row toggles the expanded state; the playlist list fades in below it.
    @Composable
    fun Content() {
        // Padding is applied before clickable, so the 12dp side margins are not part of the tap
        // target.
        Row(modifier = Modifier
            .padding(horizontal = 12.dp)
            .fillMaxWidth()
            .clickable(onClick = rememberChartHeaderToggleAction(showChartOne)), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            Text(
                text = "Charts Music Videos",
                style = TextStyle(
        color = AppTheme.appColor.text,
        fontSize = (14.sp),
        fontFamily = Font.regular
                )
            )
            // The arrow points up while expanded and down while collapsed; a null
            // contentDescription marks it as decorative for accessibility services.
            Image(
                imageVector = if (isChartOneExpanded(showChartOne)) Icons.Sharp.KeyboardArrowUp else Icons.Sharp.KeyboardArrowDown, contentDescription = null
            )
        }
        // This uses fade only, replacing the column default that also expands and shrinks the
        // content vertically.
        columnScope.AnimatedVisibility( visible = isChartOneExpanded(showChartOne), enter = fadeIn(), exit = fadeOut(), content = { ChartSheetPlaylistsContent(playlists, onPlaylistSelected, showBottomSheet) })
    }
}

// Section "Charts Music Videos" of the chart sheet
@Composable
internal fun SheetSelectChartOne(showChartOne: MutableState<Boolean>, columnScope: ColumnScope, listPlaylist: List<Playlist>,
    onPlaylistSelected: (Playlist) -> Unit, showBottomSheet: MutableState<Boolean>) =
    ChartHeaderItemContent(showChartOne, columnScope, listPlaylist, onPlaylistSelected, showBottomSheet).Content()
