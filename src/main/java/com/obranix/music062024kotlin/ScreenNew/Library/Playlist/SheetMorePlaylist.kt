/*
 * Shows a bottom sheet of actions for one playlist, with its thumbnail, title, song count, and
 * buttons to edit or delete it. The caller owns the sheet's visibility through showBottomSheet.
 * Two remembered flags decide whether a rename dialog or a delete confirmation is composed next to
 * the sheet. Renaming writes the new title onto the playlist object and saves it through the view
 * model. Deleting removes the playlist by id, shows a toast and pops the navigation back stack.
 * Each dialog clears its own flag when confirmed or dismissed.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Playlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.obranix.muizpl.EXT.Button.OutlinedButton
import com.obranix.music062024kotlin.Extension.AsyncImage
import com.obranix.music062024kotlin.ModelData.PlaylistRealm
import com.obranix.music062024kotlin.ModelData.PlaylistViewModel
import com.obranix.music062024kotlin.Player.FullPlayer.ConfirmDeleteDialog2
import com.obranix.music062024kotlin.Player.FullPlayer.RenameDialog
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.example.todoapp.Extension.showToast

/**
 * Composed for as long as the caller's showBottomSheet is true. Only onDismissRequest sets that
 * flag to false.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun sheetOptionMorePlaylist(
    navController: NavController,
    playlist: PlaylistRealm,
    playlistRealmViewModel: PlaylistViewModel,
    showBottomSheet: MutableState<Boolean>
): MutableState<Boolean> {
    val context = LocalContext.current
    // Both flags are remembered so they survive recomposition of the sheet. Both start false, so
    // neither dialog appears when the sheet first opens.
    val showConfirmDelete = remember { mutableStateOf(false) }
    val showEditPlaylist = remember { mutableStateOf(false) }

    // The rename dialog exists only while this flag is true. sheetEditPlaylist sets it back to
    // false on both confirm and cancel.
    if (showEditPlaylist.value) {
        sheetEditPlaylist(showEditPlaylist, playlist, playlistRealmViewModel)
    }

    // On confirm, the playlist is deleted by id, a toast is shown, the flag is cleared, and then
    // the back stack is popped. Popping leaves the screen that showed the deleted playlist.
    if (showConfirmDelete.value) {
        ConfirmDeletePlaylist(
            onConfirm = {
                playlistRealmViewModel.deletePlaylist(playlist.id)
                showToast(context, "Delete playlist success")
                showConfirmDelete.value = false
                navController.popBackStack()
            },
            onDismiss = {
                showConfirmDelete.value = false
            }
        )
    }
    // The sheet has a fixed height of 270 dp. Passing an empty lambda as dragHandle draws no
    // handle at the top.
    ModalBottomSheet(
        onDismissRequest = {
            showBottomSheet.value = false
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(270.dp),
        shape = RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp),
        containerColor = AppTheme.appColor.background,
        contentColor = AppTheme.appColor.background,
        dragHandle = {}
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The thumbnail URL and the playlist's id are passed as imageUrl and videoId.
                AsyncImage(
                    imageUrl = playlist.thumbnail,
                    videoId = playlist.id,
                    modifier = Modifier.size(72.dp)
                )
                Spacer(modifier = Modifier.width(10.dp))
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start)
                {
                    Text(
                        text = playlist.title,
                        color = AppTheme.appColor.text,
                        style = AppTheme.appTypography.body
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    // The count is the size of listVideos with " songs" appended. Three entries
                    // show "3 songs", and an empty list shows "0 songs".
                    Text(
                        text = playlist.listVideos.size.toString() + " songs",
                        color = AppTheme.appColor.text2,
                        style = AppTheme.appTypography.subBody
                    )
                }
            }
            Divider(
                modifier = Modifier.padding(10.dp)
            )
            Spacer(modifier = Modifier.height(5.dp))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start)
            {
                // Only raises the edit flag. The sheet stays open, and the rename dialog is
                // composed on the next recomposition.
                OutlinedButton(
                    onClick = {
                        showEditPlaylist.value = true
                    },
                    shape =  RoundedCornerShape(5.dp),
                    border = null,
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Text(
                        text = "Edit Playlist",
                        color = AppTheme.appColor.text,
                        style = AppTheme.appTypography.body
                    )
                }
                // Only raises the confirmation flag. Nothing is removed until the dialog's
                // onConfirm runs.
                OutlinedButton(
                    onClick = {
                        showConfirmDelete.value = true
                    },
                    shape =  RoundedCornerShape(5.dp),
                    border = null,
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Text(
                        text = "Delete from Library",
                        color = AppTheme.appColor.text,
                        style = AppTheme.appTypography.body
                    )
                }
            }
            Spacer(modifier = Modifier.width(10.dp))
        }
    }
    // Returns the same state object the caller passed in.
    return showBottomSheet
}

// Renames the playlist in place.
@Composable
fun sheetEditPlaylist(showEditPlaylist: MutableState<Boolean>, playlist: PlaylistRealm, playlistViewModel: PlaylistViewModel): MutableState<Boolean> {
    // The title is assigned directly on the passed playlist object, and that same object is then
    // given to addPlaylistToRealm to persist the new name. Confirm and cancel both clear
    // showEditPlaylist, which removes the dialog on the next recomposition. The returned value is
    // that same flag.
    RenameDialog(playlist.title, onConfirm = { name ->
        playlist.title = name
        playlistViewModel.addPlaylistToRealm(playlist)
        showEditPlaylist.value = false
    }, onCancel = { showEditPlaylist.value = false })
    return showEditPlaylist
}

/**
 * Forwards both callbacks, in the same order, to ConfirmDeleteDialog2 without changing them.
 */
@Composable
fun ConfirmDeletePlaylist(onConfirm: () -> Unit, onDismiss: () -> Unit) = ConfirmDeleteDialog2(onConfirm, onDismiss)
