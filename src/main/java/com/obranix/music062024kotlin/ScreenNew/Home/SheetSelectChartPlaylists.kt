/*
 * Lists chart playlists as bulleted, clickable text lines in a top-aligned column, meant to sit
 * inside an animated visibility block. Each line gets its own SheetSelectChartPlaylistItemClick.
 * Tapping a line passes that playlist to the selection callback and then hides the bottom sheet.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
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

class SheetSelectChartPlaylists(
    private val listPlaylist: List<Playlist>,
    private val onPlaylistSelected: (Playlist) -> Unit,
    private val showBottomSheet: MutableState<Boolean>

    ) {

    @Composable
    operator fun invoke(item: AnimatedVisibilityScope){
        Column(modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only playlists whose title contains "YouTube Music" are shown. For a null title the
            // safe call yields null, which is not true, so that playlist is dropped. An empty or
            // fully unmatched list leaves the column empty.
            listPlaylist?.filter { it.title?.contains("YouTube Music") == true }?.forEach {
                Text(text = "\u2022 ${it?.title}", modifier = Modifier
                    .padding(start = 20.dp, top = 0.dp, end = 0.dp, bottom = 10.dp)
                    .clickable( onClick = SheetSelectChartPlaylistItemClick(onPlaylistSelected = onPlaylistSelected, item = it, showBottomSheet = showBottomSheet)),
                    style = TextStyle(
                        color = AppTheme.appColor.text,
                        fontSize = 14.sp,
                        fontFamily = Font.regular

                    )
                )
            }
        }
    }
}
