/*
 * Shows a bullet list of the playlists whose title contains a fixed phrase, with each entry
 * clickable. Each row builds its own PlaylistClickAction, which receives that playlist, the
 * selection callback and the sheet-visibility state. ChartSongsContent is the composable entry
 * point that wraps the class.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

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

internal class ChartPlaylistsContent(
    private val playlists: List<Playlist>,
    private val onPlaylistSelected: (Playlist) -> Unit,
    private val showBottomSheet: MutableState<Boolean>
) {
// Lists only the "Top 100 Songs" playlists; tapping one selects it and closes the sheet.
@Composable
fun Content() {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The match is case-sensitive and can occur anywhere in the title; with no match, or an
        // empty list, the Column renders nothing.
        playlists.filter {
            it.title.contains("Top 100 Songs")
        }.forEach { playlist ->
            val style = TextStyle(color = AppTheme.appColor.text, fontSize = 14.sp, fontFamily = Font.regular)
            // Padding is applied before clickable, so the 20dp indent and the 5dp gap below each
            // row fall outside the tap area.
            Text(text = "\u2022 ${playlist.title}", modifier = Modifier.padding(bottom = 5.dp, start = 20.dp).clickable(
                onClick = PlaylistClickAction(onPlaylistSelected, playlist, showBottomSheet)
            ), style = style)
        }
    }
}
}

@Composable
internal fun ChartSongsContent(listPlaylist: List<Playlist>, onPlaylistSelected: (Playlist) -> Unit, showBottomSheet: MutableState<Boolean>) =
    ChartPlaylistsContent(listPlaylist, onPlaylistSelected, showBottomSheet).Content()
