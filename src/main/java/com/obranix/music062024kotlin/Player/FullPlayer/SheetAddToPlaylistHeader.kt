/*
 * Builds the header, create row and empty state of the add-to-playlist sheet. The header wires its
 * create row, search bar and Done button to action factories that receive the caller's states, so
 * the sheet's flags, search text and selection all live with the caller. The selected playlists
 * are held in a SnapshotStateList, which the two handler factories add to and remove from. Done
 * hands that list and the song to AddSongToPlaylistsAction.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.example.todoapp.Extension.LottieAnimation
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.PlaylistRealm
import com.obranix.music062024kotlin.ModelData.PlaylistViewModel
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme

/**
 * First row of the add-to-playlist sheet; a tap asks for a new playlist.
 */
@Composable
fun ItemCreatePlaylist(onClick: () -> Unit) {
    // The whole row, image and text, is the tap target.
    Row(
        modifier = Modifier.fillMaxWidth().padding(10.dp).clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.image_plus),
            contentDescription = null, modifier = Modifier.size(70.dp).clip(RoundedCornerShape(6.dp)),
            contentScale = ContentScale.Fit
        )
        Spacer(Modifier.width(10.dp))
        Text("Create new playlist", color = AppTheme.appColor.text, style = AppTheme.appTypography.subTitle)
    }
}

/**
 * Create row, search bar and Done button above the playlists of SheetAddToPlaylistLazyContent.
 */
@Composable
fun SheetAddToPlaylistHeader(
    isShowAdd: MutableState<Boolean>,
    txtSearch: MutableState<TextFieldValue>,
    showBottomSheet: MutableState<Boolean>,
    selectedPlaylists: SnapshotStateList<PlaylistRealm>,
    playlistViewModel: PlaylistViewModel,
    music: MV,
    context: Context
) {
    // The column order is the create row, then the label, the search field and the Done button.
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp)) {
        // A tap on the create row goes through ShowAddPlaylistAction, which is given isShowAdd.
        ItemCreatePlaylist(ShowAddPlaylistAction(isShowAdd))
        Text("Or add to an existing playlist", color = AppTheme.appColor.text, style = AppTheme.appTypography.subTitle)
        // The bar shows txtSearch's current value, and edits come back through
        // SearchTextChangedAction.
        SearchPlaylistBar(txtSearch.value, SearchTextChangedAction(txtSearch))
        // Done hands the selected playlists, the view model, the song, the context and the sheet
        // flag to AddSongToPlaylistsAction.
        Button(
            onClick = AddSongToPlaylistsAction(selectedPlaylists, playlistViewModel, music, context, showBottomSheet),
            modifier = Modifier.padding(vertical = 10.dp).height(45.dp).fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = AppTheme.appColor.accentColor)
        ) {
            Text("Done", style = AppTheme.appTypography.subTitle)
        }
    }
}

/**
 * Shows "No playlist found" above a 100 dp Lottie animation from R.raw.playlist_empty.
 */
@Composable
fun SheetAddToPlaylistEmptyItem() {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text("No playlist found", color = AppTheme.appColor.text2, style = AppTheme.appTypography.body)
        LottieAnimation(Modifier.height(100.dp), R.raw.playlist_empty)
    }
}

/**
 * Returns a callback that appends the given playlist. Each call adds one entry, even when the
 * playlist is already in the list.
 */
fun playlistSelectedHandler(selectedPlaylists: SnapshotStateList<PlaylistRealm>): (PlaylistRealm) -> Unit =
    { selectedPlaylists.add(it) }

/**
 * Returns a callback that removes the first equal entry. Either handler's change recomposes every
 * reader of the list.
 */
fun playlistDeselectedHandler(selectedPlaylists: SnapshotStateList<PlaylistRealm>): (PlaylistRealm) -> Unit =
    { selectedPlaylists.remove(it) }
