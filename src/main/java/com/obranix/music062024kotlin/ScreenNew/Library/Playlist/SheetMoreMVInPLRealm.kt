/*
 * Shows a bottom sheet of actions for one music video inside a playlist: add to playlist,
 * download, queue, favourite, share, look up and remove. sheetOptionMVInPL hosts the sheet and
 * hands OptionItemMusic a close callback that hides the sheet and then runs the caller's load.
 * OptionItemMusic keeps local flags that each compose a nested sheet or dialog only while true,
 * and reads the favourite and local-file status from MusicRealmViewModel as state flows. Removal
 * goes through ConfirmRemoveMusic, which runs the deletion only from its Remove button.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Playlist

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.Extension.ADS.sheetDownload
import com.obranix.music062024kotlin.Extension.shareFile
import com.obranix.music062024kotlin.Extension.shareUrl
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.ModelData.PlaylistViewModel
import com.obranix.music062024kotlin.ModelData.toMusicObject
import com.obranix.music062024kotlin.Player.FullPlayer.sheetAddToPlaylist
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.ScreenNew.Home.sheetLookupItemMusic
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.download.DownloadHelper
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import com.obranix.privatemediaandroid.Extension.Folder_EXT
import com.example.todoapp.Extension.showToast
import java.util.Date

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun sheetOptionMVInPL(mainViewModel: MainViewModel, music: MV, playlistID: String, playerViewModel: PlayerViewModel, musicRealmViewModel: MusicRealmViewModel, showBottomSheet: MutableState<Boolean>, load: () -> Unit): MutableState<Boolean> {
    // skipPartiallyExpanded makes the sheet open straight to its full height instead of stopping
    // at a half-open state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = { showBottomSheet.value = false },
        modifier = Modifier.height(if(mainViewModel.appNavigation.SHOW_DOWNLOAD_MV) 410.dp + 20.dp else 410.dp),
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp, bottomStart = 0.dp, bottomEnd = 0.dp),
        containerColor = AppTheme.appColor.background,
        contentColor = AppTheme.appColor.background,
        dragHandle = {},
    ) {
        // Every action that finishes the sheet calls this lambda: Remove, Download and Add to
        // queue hide the sheet first and then run load, while Favourite, Share and Look Up leave
        // it open.
        OptionItemMusic(mainViewModel, music, playlistID, playerViewModel, musicRealmViewModel, {
            showBottomSheet.value = false
            load()
        })
    }
    // Returns the same MutableState it was given, so a caller can write `flag =
    // sheetOptionMVInPL(...)` without the flag object changing.
    return showBottomSheet
}
@Composable
fun OptionItemMusic(mainViewModel: MainViewModel, music: MV,playlistID: String, playerViewModel: PlayerViewModel, musicRealmViewModel: MusicRealmViewModel, close: () -> Unit){
    val context = LocalContext.current
    // viewModel() returns the PlaylistViewModel scoped to the nearest ViewModelStoreOwner, so it
    // is the one shared with other screens under that owner rather than a fresh one per sheet.
    val playlistViewModel: PlaylistViewModel = viewModel()
    var showAdd = remember { mutableStateOf(false) }
    var showDialogDelete by remember { mutableStateOf(false) }
    var showLookUp = remember { mutableStateOf(false) }
    // The look-up sheet is composed only while its flag is true; the call hands back a
    // MutableState that replaces the local holder, and it is written to false later to hide that
    // sheet.
    if(showLookUp.value) showLookUp = sheetLookupItemMusic(music, showLookUp)
    // Both lookups run on each recomposition and return state flows keyed by videoID; their
    // `.value` is read in click handlers and `collectAsState` drives the row colours.
    val favorite = musicRealmViewModel.isFavorite(music.videoID)
    val locally = musicRealmViewModel.isLocally(music.videoID)
    // Same pattern as the look-up flag: the add-to-playlist sheet lives only while showAdd is
    // true.
    if(showAdd.value) showAdd = sheetAddToPlaylist(showAdd, music)
    if(showDialogDelete) {
        // Order matters: the music is deleted from the playlist first, then close hides this sheet
        // and runs load, and the toast comes last, so load runs after the delete request has been
        // made.
        ConfirmRemoveMusic({
            playlistViewModel.deleteMusicFromPlaylist(playlistID, music.toMusicObject())
            close()
            showToast(context, "Remove success!")
        }, { showDialogDelete = false })
    }
    var showDownload = remember { mutableStateOf(false) }
    // The trailing lambda runs when the download sheet confirms: it starts the download through
    // DownloadHelper, closes this sheet and clears its own flag.
    if(showDownload.value) showDownload = sheetDownload(showDownload, mainViewModel = mainViewModel, music = music){
        DownloadHelper.downloadMV(context, music)
        close()
        showDownload.value = false
    }


    // The memory cache is keyed by the thumbnail URL and the disk cache by music.toString(), so
    // two MV objects sharing one thumbnail share a memory entry but may get separate disk entries;
    // both load and error fall back to image_default.
    val imagerequest =
        ImageRequest.Builder(context)
            .data(music.thumbnail)
            .memoryCacheKey(music.thumbnail)
            .diskCacheKey(music.toString())
            .placeholder(R.drawable.image_default)
            .error(R.drawable.image_default)
            .diskCachePolicy(CachePolicy.ENABLED)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .crossfade(true)
            .build()
    // Layout is a header row (80dp thumbnail, title, owner, length) followed by a column of 40dp
    // action rows, each an icon and a label.
    Column(Modifier
        .fillMaxSize()
        .background(AppTheme.appColor.background)
        .padding(horizontal = 10.dp)){
        Row(){
            AsyncImage(
                model = imagerequest,
                contentDescription = "Image Description",
                modifier = Modifier.size(80.dp) .clip(RoundedCornerShape(15.dp)),
                contentScale = ContentScale.Crop
            )
            Column(
                modifier = Modifier.height(80.dp).padding(start = 15.dp),
                verticalArrangement = Arrangement.Center) {
                // The title may wrap to at most two lines, which still fits beside the 80dp
                // thumbnail.
                Text(
                    text = music.title,
                    color = AppTheme.appColor.text,
                    fontSize = 14.sp,
                    fontFamily = Font.regular,
                    maxLines = 2
                )
                Spacer(Modifier.height(5.dp))
                Row() {
                    Text(
                        text = music.ownerText,
                        modifier = Modifier.padding(end = 10.dp),
                        color = AppTheme.appColor.text2,
                        fontSize = 12.sp,
                        fontFamily = Font.regular
                    )
                    Text(
                        text = music.lengthText,
                        color = AppTheme.appColor.text2,
                        fontSize = 12.sp,
                        fontFamily = Font.regular
                    )
                }
            }
        }
        // Each action row is clickable across its full width and 40dp height, so the label and the
        // empty space both trigger it.
        Column(modifier = Modifier.padding(top = 20.dp).fillMaxWidth()) {
            Row(modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .clickable {  showAdd.value = true
                }, verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(R.drawable.icon_folder_plus),
                    contentDescription = "Image Description",
                    modifier = Modifier.size(22.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(
                        AppTheme.appColor.text2
                    )
                )
                Text(
                    text = "Add to playlist",
                    modifier = Modifier.padding(start = 15.dp),
                    color = AppTheme.appColor.text,
                    fontSize = 16.sp,
                    fontFamily = Font.regular,
                    maxLines = 1
                )
            }
            // The Download row exists only when appNavigation.SHOW_DOWNLOAD_MV is true, which also
            // lengthens the sheet by 20dp above.
            if(mainViewModel.appNavigation.SHOW_DOWNLOAD_MV){
                // Collected state makes the icon and label recompose into the accent colour when
                // the file becomes local, for example after a download finishes.
                val isLocallyState = locally.collectAsState()
                val isLocallyValue = isLocallyState.value
                Row(modifier = Modifier
                    .height(40.dp)
                    .fillMaxWidth()
                    .clickable {
                        // The check reads the flow's current value at tap time, so tapping an item
                        // that is already local does nothing; the accent colour is the only cue.
                        if (!locally.value) {
                            showDownload.value = true
                        }
                    }, verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(R.drawable.icon_download),
                        contentDescription = "Image Description",
                        modifier = Modifier.size(22.dp),
                        contentScale = ContentScale.Crop,
                        colorFilter = ColorFilter.tint(
                            if (isLocallyValue) AppTheme.appColor.accentColor else AppTheme.appColor.text2
                        )
                    )
                    Text(
                        text = "Download",
                        modifier = Modifier.padding(start = 15.dp),
                        color = if (isLocallyValue) AppTheme.appColor.accentColor else AppTheme.appColor.text,
                        fontSize = 16.sp,
                        fontFamily = Font.regular,
                        maxLines = 1
                    )
                }
            }
            Row(modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .clickable { playerViewModel.addToQueue(music)
                    close()
                    showToast(context, "Added to Queue")
                }, verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(R.drawable.icon_activity),
                    contentDescription = "Image Description",
                    modifier = Modifier.size(22.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(
                        AppTheme.appColor.text2
                    )
                )
                Text(
                    text = "Add to queue",
                    modifier = Modifier.padding(start = 15.dp),
                    color = AppTheme.appColor.text,
                    fontSize = 16.sp,
                    fontFamily = Font.regular,
                    maxLines = 1
                )
            }
            // Collected once per composition so the heart and label turn red while the item is
            // favourite.
            val isFavoriteState = favorite.collectAsState()
            val isFavoriteValue = isFavoriteState.value
            Row(modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .clickable {
                    // Toggles from the flow's current value: when not favourite, the passed MV
                    // object is marked favourite, stamped with the current date and written to
                    // Realm; otherwise only the flag is cleared and the object is written again
                    // with its old date.
                    if (!favorite.value) {
                        music.isFavorite = true
                        music.date = Date()
                        // The same addMusicToRealm call serves both directions, so it must store
                        // the whole object including isFavorite, not just add a new record.
                        musicRealmViewModel.addMusicToRealm(music.toMusicObject())
                        showToast(context, "Favourite")
                    } else {
                        music.isFavorite = false
                        musicRealmViewModel.addMusicToRealm(music.toMusicObject())
                        showToast(context, "unFavourite")
                    }
                }, verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(R.drawable.icon_heart),
                    contentDescription = "Image Description",
                    modifier = Modifier.size(22.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(
                        if (isFavoriteValue) Color.Red else AppTheme.appColor.text2
                    )
                )
                Text(
                    text = "Favourite",
                    modifier = Modifier.padding(start = 15.dp),
                    color = if (isFavoriteValue) Color.Red else AppTheme.appColor.text,
                    fontSize = 16.sp,
                    fontFamily = Font.regular,
                    maxLines = 1
                )
            }
            Row(modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .clickable {
                    // This branch uses the MV's own isLocally field, not the locally flow used by
                    // the Download row, so the two can disagree if the object is stale.
                    if (music.isLocally) {
                        // A local item is shared as a file: its urlLocal is resolved to a URI
                        // through Folder_EXT, turned into a string and parsed back into an
                        // android.net.Uri for shareFile.
                        val uriFile = Folder_EXT.getUriFile(context, music.urlLocal)
                        shareFile(context, Uri.parse(uriFile.toString()))
                    } else {
                        // A non-local item is shared as a YouTube watch-page address built by
                        // appending videoID to the fixed prefix; for videoID "abc" the text ends
                        // in "?v=abc".
                        shareUrl(context, "https://www.youtube.com/watch?v=" + music.videoID)
                    }
                }, verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(R.drawable.icon_share),
                    contentDescription = "Image Description",
                    modifier = Modifier.size(22.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(
                        AppTheme.appColor.text2
                    )
                )
                Text(
                    text = "Share",
                    modifier = Modifier.padding(start = 15.dp),
                    color = AppTheme.appColor.text,
                    fontSize = 16.sp,
                    fontFamily = Font.regular,
                    maxLines = 1
                )
            }
            // Only sets the flag; the look-up sheet itself is composed near the top of this
            // function on the next recomposition.
            Row(modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .clickable { showLookUp.value = true }, verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(R.drawable.icon_info),
                    contentDescription = "Image Description",
                    modifier = Modifier.size(22.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(
                        AppTheme.appColor.text2
                    )
                )
                Text(
                    text = "Look Up",
                    modifier = Modifier.padding(start = 15.dp),
                    color = AppTheme.appColor.text,
                    fontSize = 16.sp,
                    fontFamily = Font.regular,
                    maxLines = 1
                )
            }
            Row(
                modifier = Modifier
                    .height(40.dp)
                    .fillMaxWidth()
                    .clickable {
                        // Tapping here only opens ConfirmRemoveMusic; the actual delete runs in
                        // the confirm callback set up above.
                        showDialogDelete = true
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.icon_trash),
                    contentDescription = "Image Description",
                    modifier = Modifier.size(22.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(
                        AppTheme.appColor.text2
                    )
                )
                Text(
                    text = "Remove from playlist",
                    modifier = Modifier.padding(start = 15.dp),
                    color = AppTheme.appColor.text,
                    fontSize = 16.sp,
                    fontFamily = Font.regular,
                    maxLines = 1
                )
            }
            // Bottom spacing keeps the last row clear of the sheet's lower edge within the fixed
            // sheet height.
            Spacer(Modifier.height(15.dp))
        }
    }
}
/**
 * Both buttons of the AlertDialog are placed in its text slot, and the confirm, dismiss and title
 * slots are left empty. Neither button hides the dialog itself: visibility is owned by the
 * caller's flag, which onCancel clears and onConfirm leads to closing the sheet. A tap outside
 * calls onCancel exactly like the Cancel button.
 */
@Composable
fun ConfirmRemoveMusic(onConfirm: () -> Unit, onCancel: () -> Unit){
    AlertDialog(
        containerColor = AppTheme.appColor.background,
        onDismissRequest = {
            onCancel()
        },
        confirmButton = {},
        dismissButton = {},
        title = {},
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The message is centred to match the centred column and the evenly spaced buttons
                // below.
                Text(text = "Are you sure want to remove music from playlist?", color = AppTheme.appColor.text, textAlign = TextAlign.Center, style = TextStyle(fontSize = 14.sp, fontFamily = Font.regular))
                Spacer(Modifier.height(26.dp))
                Row(
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                ) { // Confirm Button
                    // Remove is a filled button with a red container and text in the background
                    // colour, while Cancel stays outlined, so the destructive choice stands out.
                    Button(
                        onClick = { onConfirm() },
                        colors = ButtonDefaults.outlinedButtonColors(
                            containerColor = Color.Red,
                            contentColor = AppTheme.appColor.background
                        ),
                    ) {
                        Text("Remove", style = TextStyle(fontFamily = Font.regular))
                    }
                    // Cancel Button
                    OutlinedButton(
                        onClick = { onCancel() },
                    ) {
                        Text("Cancel", color = AppTheme.appColor.text, style = TextStyle(fontFamily = Font.regular))
                    }
                }
            }
        },
    )
}
