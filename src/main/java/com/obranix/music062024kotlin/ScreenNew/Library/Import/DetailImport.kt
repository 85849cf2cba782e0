/*
 * Lists the songs stored on the device in the library. Rows from MusicRealmViewModel marked
 * isLocally come first, newest date first, followed by the files listed from the main music
 * folder. A file is dropped when a stored row already has its urlLocal, so a downloaded song
 * appears only once. Tapping a row plays the merged list from that index. The more icon opens
 * sheetOptionMVImport for the chosen song, and that sheet's callback bumps reload so the folder is
 * listed again.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Import

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.ModelData.toMusicNormal
import com.obranix.music062024kotlin.Player.FullPlayer.ConfirmDeleteDialog2
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.Extension.Folder_EXT

// The songs on the device: downloaded songs (stored rows marked local) and the files imported into
// the media folder that no stored row holds, newest first. reloadImport changes after an import.
@Composable
fun DetailImport(navController: NavController, playerViewModel: PlayerViewModel, reloadImport: Int = 0) {
    val context = LocalContext.current
    val musicRealmViewModel: MusicRealmViewModel = viewModel()
    val listMusic by musicRealmViewModel.listMusic.collectAsState()
    var reload by remember { mutableIntStateOf(0) }
    // The folder is listed again only when reloadImport or reload changes, not on every
    // recomposition.
    val files = remember(reloadImport, reload) { Folder_EXT.listFilesInFolderMusic(context, Folder_EXT.folderMain) }
    val downloaded = listMusic.filter { it.isLocally }.sortedByDescending { it.date }.map { it.toMusicNormal() }
    // For example, a stored song A with urlLocal p1 and files at p1 and p2 give the list [A, file
    // p2].
    val list = downloaded + files.filter { file -> downloaded.none { it.urlLocal == file.urlLocal } }
    var selected by remember { mutableStateOf(MV()) }
    val showSheet = remember { mutableStateOf(false) }
    // The trailing callback increments reload, which makes files be computed again.
    if (showSheet.value) sheetOptionMVImport(selected, playerViewModel, musicRealmViewModel, showSheet) { reload++ }
    Column(Modifier.fillMaxSize().background(AppTheme.appColor.background).padding(horizontal = 10.dp)) {
        TopBarBack(navController, "Local")
        // The message appears above the list when both sources are empty.
        if (list.isEmpty()) Text("No songs on this device yet", color = AppTheme.appColor.text2,
            style = TextStyle(fontSize = 14.sp, fontFamily = Font.regular))
        LazyColumn {
            itemsIndexed(list) { index, item ->
                ItemMusicWithMore(item, { playerViewModel.setMusic(index, list) }) {
                    selected = item
                    showSheet.value = true
                }
            }
        }
    }
}

/**
 * Wraps ConfirmDeleteDialog2, passing onConfirm through ConfirmDeleteMusicOnConfirm and onCancel
 * through ConfirmDeleteMusicOnCancel.
 */
@Composable
fun ConfirmDeleteMusic(onConfirm: () -> Unit, onCancel: () -> Unit) =
    ConfirmDeleteDialog2(ConfirmDeleteMusicOnConfirm(onConfirm), ConfirmDeleteMusicOnCancel(onCancel))
