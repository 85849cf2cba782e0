/*
 * Renders, inside an animated-visibility scope, a top-aligned column of bulleted playlist titles,
 * showing only playlists whose title contains a fixed phrase. Each row's click handler is built by
 * PlaylistClickAction from the selection callback, that row's playlist and the shared bottom-sheet
 * flag. The caller therefore owns both what happens on selection and the sheet's visibility state.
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

@Composable
internal fun AnimatedVisibilityScope.ChartSheetPlaylistsContent(
    listPlaylist: List<Playlist>,
    onPlaylistSelected: (Playlist) -> Unit,
    showBottomSheet: MutableState<Boolean>
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The match is a case-sensitive substring test. An empty list, or one with no matching
        // titles, renders an empty column, and several matching playlists each get their own row.
        listPlaylist.filter { it.title.contains("Top 100 Music Videos") }.forEach { item ->
            Text(
                text = "\u2022 ${item.title}", // Unicode bullet point
                modifier = Modifier
                    .padding(start = 20.dp, bottom = 10.dp)
                    .clickable(
                        onClick = PlaylistClickAction(onPlaylistSelected, item, showBottomSheet)
                    ),
                style = TextStyle(
                    color = AppTheme.appColor.text,
                    fontSize = 14.sp,
                    fontFamily = Font.regular
                )
            )
        }
    }
}
