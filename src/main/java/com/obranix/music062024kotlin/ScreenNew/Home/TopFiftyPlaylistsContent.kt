/*
 * Lists the playlists whose titles contain "Top 50" as bulleted, clickable text lines stacked in a
 * column. It is invoked with an AnimatedVisibilityScope. Tapping a line runs a
 * SelectPlaylistAction, which passes that playlist to the callback and then closes the bottom
 * sheet.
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

internal class TopFiftyPlaylistsContent(
    private val listPlaylist: List<Playlist>,
    private val onPlaylistSelected: (Playlist) -> Unit,
    private val showBottomSheet: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // This is a case-sensitive substring match, recomputed on every recomposition. "Top 50
        // Global" and "Weekly Top 50" pass, but "top 50 hits" does not. An empty result renders an
        // empty column.
        val top50Playlists = listPlaylist.filter { "Top 50" in it.title }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each row gets its own SelectPlaylistAction, created anew on each composition and
            // bound to that row's playlist. A tap therefore always reports the playlist shown on
            // that line.
            top50Playlists.forEach { playlist ->
                Text(
                    text = "\u2022 ${playlist.title}",
                    style = TextStyle(
                        color = AppTheme.appColor.text,
                        fontSize = 14.sp,
                        fontFamily = Font.regular
                    ),
                    modifier = Modifier
                        .padding(start = 20.dp, bottom = 5.dp)
                        .clickable(
                            onClick = SelectPlaylistAction(
                                onPlaylistSelected = onPlaylistSelected,
                                playlist = playlist,
                                showBottomSheet = showBottomSheet
                            )
                        )
                )
            }
        }
    }
}
