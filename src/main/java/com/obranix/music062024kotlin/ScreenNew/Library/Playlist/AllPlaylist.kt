/*
 * Lists the playlists from PlaylistViewModel's listPlaylist flow as rows of thumbnail, title and
 * song count. TextFiledSearch reports two things: whether the search field is open and what has
 * been typed. While the field is open, a row stays only when its title contains the query,
 * ignoring case, after both go through removeAccents. A tap stores the playlist id in the current
 * back stack entry's savedStateHandle and then navigates to the detail route.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Playlist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.obranix.music062024kotlin.Extension.AsyncImage
import com.obranix.music062024kotlin.ModelData.PlaylistViewModel
import com.obranix.music062024kotlin.Navigation.Screen
import com.obranix.music062024kotlin.ScreenNew.Library.Favorite.TextFiledSearch
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.example.defaultsourcehung.Extension.removeAccents

// The saved playlists, filtered by title while the search field is open; a tap opens one, its id
// handed over under "playlistRealm".
@Composable
fun AllPlaylist(navController: NavController) {
    val playlistViewModel: PlaylistViewModel = viewModel()
    // collectAsState recomposes this screen on each emission, so the filtered list and the song
    // counts follow every change to the stored playlists.
    val listPlaylist by playlistViewModel.listPlaylist.collectAsState()
    var isOpen by remember { mutableStateOf(false) }
    var txtSearch by remember { mutableStateOf("") }
    // With the field closed, every playlist passes whatever txtSearch holds. With it open, an
    // empty query still keeps every title, since any string contains the empty string.
    val list = listPlaylist.filter { !isOpen || it.title.removeAccents().contains(txtSearch.removeAccents(), ignoreCase = true) }
    Column(Modifier.fillMaxSize().background(AppTheme.appColor.background)) {
        // The first lambda receives the open or closed flag and the trailing one receives the
        // typed text; both only write local state.
        TextFiledSearch(navController, { isOpen = it }) { txtSearch = it }
        LazyColumn(Modifier.padding(horizontal = 10.dp)) {
            items(list) { playlist ->
                Row(Modifier.fillMaxWidth().clickable {
                    // The id is set before navigate, so it lands on the list screen's own entry,
                    // which becomes the previous entry once the detail screen is pushed.
                    navController.currentBackStackEntry?.savedStateHandle?.set("playlistRealm", playlist.id)
                    navController.navigate(Screen.DetailPlaylistRealm.route)
                }.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The playlist id is passed as the videoId alongside the thumbnail URL.
                    AsyncImage(imageUrl = playlist.thumbnail, videoId = playlist.id,
                        modifier = Modifier.padding(end = 10.dp).size(60.dp).clip(RoundedCornerShape(4.dp)))
                    Column {
                        Text(playlist.title, style = TextStyle(color = AppTheme.appColor.text, fontSize = 16.sp,
                            fontFamily = AppTheme.font.medium), overflow = TextOverflow.Ellipsis, maxLines = 1)
                        // The count is read from listVideos at each composition, so adding or
                        // removing a song updates it with the next emission.
                        Text("${playlist.listVideos.size} songs", style = TextStyle(color = AppTheme.appColor.text2,
                            fontSize = 14.sp, fontFamily = AppTheme.font.regular))
                    }
                }
            }
        }
    }
}
