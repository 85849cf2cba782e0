/*
 * Shows a bottom sheet of actions for an imported song, along with a private callback that hides
 * the sheet before reloading the caller's list. Two remembered flags drive nested dialogs: the
 * add-to-playlist sheet and the delete confirmation. Each is composed only while its flag is true.
 * Deleting removes the local file and, for a song already in the Realm list, saves it back with
 * its local fields cleared.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Import

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.Extension.shareFile
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.ModelData.toMusicObject
import com.obranix.music062024kotlin.Player.FullPlayer.sheetAddToPlaylist
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.Extension.Folder_EXT
import com.example.todoapp.Extension.showToast

/**
 * Hides the sheet and then runs the reload callback; the queue and delete actions use it, while a
 * plain dismissal does not.
 */
private class SheetOptionMVImportLoad(
    private val showBottomSheet: MutableState<Boolean>,
    private val load: () -> Unit,
) : Function0<Unit> {
    override operator fun invoke() {
        showBottomSheet.value = false
        load()
    }
}

// Options of a song on the device: add to a playlist or the queue, share its file, or delete the
// file after confirmation (a downloaded song is then no longer marked local). Closing reloads the list.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun sheetOptionMVImport(music: MV, playerViewModel: PlayerViewModel, musicRealmViewModel: MusicRealmViewModel, showBottomSheet: MutableState<Boolean>, load: () -> Unit): MutableState<Boolean> {
    val context = LocalContext.current
    // Rebuilt on each recomposition; it only holds references to the same state and callback.
    val close = SheetOptionMVImportLoad(showBottomSheet, load)
    var showAdd = remember { mutableStateOf(false) }
    val showDelete = remember { mutableStateOf(false) }
    // The returned state replaces the local reference for this composition only, and the next
    // recomposition reads the remembered state again.
    if (showAdd.value) showAdd = sheetAddToPlaylist(showAdd, music)
    // The file is deleted even when the song is not in Realm, but the record is rewritten only for
    // a song already stored there, matched by videoID.
    if (showDelete.value) ConfirmDeleteMusic(onConfirm = {
        Folder_EXT.deleteFile(context, fileName = music.urlLocal)
        if (musicRealmViewModel.listMusic.value.any { it.videoID == music.videoID }) {
            // Changes the passed MV in place before converting it, so the caller's object also
            // loses its local path.
            music.isLocally = false
            music.urlLocal = ""
            musicRealmViewModel.addMusicToRealm(music.toMusicObject())
        }
        showDelete.value = false
        close()
    }, onCancel = { showDelete.value = false })
    ModalBottomSheet(
        onDismissRequest = { showBottomSheet.value = false },
        shape = RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp),
        containerColor = AppTheme.appColor.background,
        dragHandle = {}
    ) {
        Column(Modifier.padding(10.dp)) {
            ItemMusicOnWifiScreen(music)
            // This sets only the nested sheet's flag, so the options sheet stays open underneath.
            OptionRow(R.drawable.icon_folder_plus, "Add to playlist") { showAdd.value = true }
            OptionRow(R.drawable.icon_activity, "Add to queue") {
                playerViewModel.addToQueue(music)
                close()
                showToast(context, "Added to Queue")
            }
            OptionRow(R.drawable.icon_share, "Share") {
                // Nothing happens when no URI can be built for the local file.
                Folder_EXT.getUriFile(context, music.urlLocal)?.let { shareFile(context, it) }
            }
            OptionRow(R.drawable.icon_trash, "Delete") { showDelete.value = true }
        }
    }
    // Returns the same state object that was passed in.
    return showBottomSheet
}

/**
 * One tappable row, 40dp high, showing a tinted 22dp icon and its label; the whole row takes the
 * click.
 */
@Composable
private fun OptionRow(icon: Int, text: String, click: () -> Unit) {
    Row(Modifier.height(40.dp).fillMaxWidth().clickable { click() }, verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(icon), null, Modifier.size(22.dp), colorFilter = ColorFilter.tint(AppTheme.appColor.text2))
        Text(text, Modifier.padding(start = 15.dp), color = AppTheme.appColor.text, fontSize = 16.sp, fontFamily = Font.regular)
    }
}
