/*
 * Confirmation sheets for downloading one song or a whole playlist. Both public functions pass a
 * title and a drag handle into one private modal sheet. That sheet shows the title, a native ad
 * slot and the rewarded-ad control, with the caller's confirm callback wired to the control's
 * dismissal. The caller owns visibility through the MutableState, and the sheet only ever sets it
 * to false.
 */
package com.obranix.music062024kotlin.Extension.ADS

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.Playlist
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel

/**
 * One drag-handle lambda for each kind of sheet; both draw the default Material 3 handle.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal val songDragHandle: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }
@OptIn(ExperimentalMaterial3Api::class)
internal val playlistDragHandle: @Composable () -> Unit = {
    BottomSheetDefaults.DragHandle()
}

// Confirms the download of one song; returns the state it was given.
@Composable
fun sheetDownload(showDownload: MutableState<Boolean>, mainViewModel: MainViewModel, music: MV, confirm: () -> Unit): MutableState<Boolean> {
    // Only the song title and the song drag handle differ from the playlist variant; everything
    // else is shared.
    DownloadSheet(showDownload, mainViewModel, music.title, songDragHandle, confirm)
    return showDownload
}

// Confirms the download of a whole playlist; returns the state it was given.
@Composable
fun sheetDownloadPlaylist(showDownload: MutableState<Boolean>, mainViewModel: MainViewModel, playlist: Playlist, confirm: () -> Unit): MutableState<Boolean> {
    DownloadSheet(showDownload, mainViewModel, playlist.title, playlistDragHandle, confirm)
    return showDownload
}

// What is downloaded, a native ad, and "Download Now", which runs confirm after a rewarded ad (or
// at once when rewarded ads are off). Dismissing the sheet clears show.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DownloadSheet(
    show: MutableState<Boolean>,
    mainViewModel: MainViewModel,
    title: String,
    dragHandle: @Composable () -> Unit,
    confirm: () -> Unit
) {
    // The context is read outside the sheet content and handed to RewardedAd.
    val context = LocalContext.current
    // Only a dismissal (swipe, scrim tap or back) clears show; the sheet disappears only once the
    // caller stops composing it while show is false.
    ModalBottomSheet(
        onDismissRequest = { show.value = false },
        containerColor = AppTheme.appColor.background,
        dragHandle = dragHandle
    ) {
        InitialFadeIn {
            Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("Download", color = AppTheme.appColor.text, fontSize = 18.sp, fontFamily = AppTheme.font.bold)
                // Long titles are cut to two lines with an ellipsis.
                Text(
                    title, color = AppTheme.appColor.text2, fontSize = 14.sp, fontFamily = AppTheme.font.regular,
                    maxLines = 2, overflow = TextOverflow.Ellipsis
                )
                // The ad slot always takes 150 dp plus top padding, so the sheet's height stays
                // the same when the ad arrives.
                NativeAdItemViewXML(mainViewModel)
                Spacer(Modifier.height(10.dp))
                // confirm runs only through RewardedAd's onAdDismissed; this sheet neither calls
                // it itself nor clears show afterwards.
                RewardedAd(context, mainViewModel = mainViewModel, onAdDismissed = confirm)
                Spacer(Modifier.height(20.dp))
            }
        }
    }
}
