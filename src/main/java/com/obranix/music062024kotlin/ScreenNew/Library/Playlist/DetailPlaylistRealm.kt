/*
 * Finds one playlist by id in PlaylistViewModel's listPlaylist and renders its header, its shuffle
 * and play buttons and its songs, converted with toMusicNormal. Two flags drive the bottom sheets:
 * showMorePlaylist opens the playlist's options, and showMoreSong opens the options for the song
 * held in selected. Each sheet is composed only while its flag is true, and each call returns the
 * flag, which is stored back into the same variable. Every play action goes through
 * PlayerViewModel.setMusic with a start index and the list to play.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Playlist

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.obranix.muizpl.EXT.Button.OutlinedButton
import com.obranix.music062024kotlin.Extension.AsyncImage
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.ModelData.PlaylistViewModel
import com.obranix.music062024kotlin.ModelData.toMusicNormal
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ScreenNew.Library.Import.ItemMusicWithMore
import com.obranix.music062024kotlin.ScreenNew.Library.Import.TopBarBack
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel

// A saved playlist's songs with play and shuffle, each song's options, and the playlist's own
// options (rename, delete) from the more icon.
@Composable
fun DetailPlaylistRealm(navController: NavController, playlistID: String, mainViewModel: MainViewModel, playerViewModel: PlayerViewModel) {
    val playlistViewModel: PlaylistViewModel = viewModel()
    val musicRealmViewModel: MusicRealmViewModel = viewModel()
    val listPlaylist by playlistViewModel.listPlaylist.collectAsState()
    // Until the flow holds this id, or once the playlist is gone, playlist is null. The header
    // then shows empty text and songs is an empty list.
    val playlist = listPlaylist.firstOrNull { it.id == playlistID }
    // Example: a playlist with 3 entries gives 3 songs here, so the header reads "3 songs", and
    // the row at index 2 plays the third.
    val songs = playlist?.listVideos.orEmpty().map { it.toMusicNormal() }
    // Kept as a MutableState object rather than a delegated Boolean, because the sheet functions
    // take and return the state object itself.
    var showMorePlaylist = remember { mutableStateOf(false) }
    // MV() is only an initial value; a row's more action replaces it before the song sheet can
    // open.
    var selected by remember { mutableStateOf(MV()) }
    var showMoreSong = remember { mutableStateOf(false) }
    // The playlist sheet needs a non-null playlist, so if the flag is set while no playlist
    // matches, nothing is drawn.
    if (playlist != null && showMorePlaylist.value)
        showMorePlaylist = sheetOptionMorePlaylist(navController, playlist, playlistViewModel, showMorePlaylist)
    if (showMoreSong.value)
        // The song sheet gets playlistID rather than playlist, so it can open even when the lookup
        // is null.
        showMoreSong = sheetOptionMVInPL(mainViewModel, selected, playlistID, playerViewModel, musicRealmViewModel, showMoreSong) {}
    Column(Modifier.fillMaxSize().background(AppTheme.appColor.background).padding(horizontal = 10.dp)) {
        TopBarBack(navController, "Playlist") {
            // The icon only sets the flag; the sheet itself appears when the top of this function
            // runs again on recomposition.
            Image(painterResource(R.drawable.more_vertical), "More options",
                Modifier.size(27.dp).padding(6.dp).clickable { showMorePlaylist.value = true },
                colorFilter = ColorFilter.tint(AppTheme.appColor.text))
        }
        Row(Modifier.fillMaxWidth().padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            // The playlist id goes in as videoId, and the image URL is empty when no playlist is
            // found.
            AsyncImage(imageUrl = playlist?.thumbnail.orEmpty(), videoId = playlistID,
                modifier = Modifier.size(80.dp).clip(RoundedCornerShape(5.dp)))
            Column(Modifier.weight(1f).padding(horizontal = 10.dp)) {
                Text(playlist?.title.orEmpty(), style = TextStyle(color = AppTheme.appColor.text, fontSize = 22.sp,
                    fontFamily = AppTheme.font.medium), overflow = TextOverflow.Ellipsis, maxLines = 1)
                Text("${songs.size} songs", style = TextStyle(color = AppTheme.appColor.text2, fontSize = 14.sp,
                    fontFamily = AppTheme.font.regular))
            }
            // Shuffle passes a shuffled new list and starts at its index 0, so the first song
            // played is random while the order on screen stays the same.
            RoundButton(R.drawable.shuffle_fill, 40, AppTheme.appColor.background2) { playerViewModel.setMusic(0, songs.shuffled()) }
            Spacer(Modifier.width(10.dp))
            // Play starts the list as shown, from its first song. With no songs, both buttons
            // still call setMusic, with an empty list.
            RoundButton(R.drawable.play_filled, 60, AppTheme.appColor.accentColor) { playerViewModel.setMusic(0, songs) }
        }
        LazyColumn {
            // The row's index goes to setMusic together with the whole list, so playback starts
            // from that row within the playlist.
            itemsIndexed(songs) { index, item ->
                ItemMusicWithMore(item, { playerViewModel.setMusic(index, songs) }) {
                    // selected is set before the flag, so the sheet opens on this row's song and
                    // not on the previous selection.
                    selected = item
                    showMoreSong.value = true
                }
            }
        }
    }
}

/**
 * A circular button of size dp showing an icon fixed at 20 dp, whatever the button size; for
 * example, the 60 dp play button and the 40 dp shuffle button both show a 20 dp icon.
 */
@Composable
private fun RoundButton(icon: Int, size: Int, color: Color, click: () -> Unit) {
    // clip comes before background in the chain, so the fill is cut to the circle.
    OutlinedButton(onClick = click, modifier = Modifier.clip(CircleShape).size(size.dp).background(color),
        border = null, contentPadding = PaddingValues(0.dp)) {
        Image(painterResource(icon), " ", Modifier.size(20.dp), colorFilter = ColorFilter.tint(AppTheme.appColor.text))
    }
}
