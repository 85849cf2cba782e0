/*
 * Shows the tracks flagged as recently played and lets the user clear them. RecentScreen collects
 * listMusic from MusicRealmViewModel, keeps only isRecently tracks, sorts them newest first, and
 * drops tracks that are not stored locally when MainViewModel reports no network. Tapping a row
 * passes the whole visible list, converted with toMusicNormal, to PlayerViewModel.setMusic,
 * starting at that row. "Remove all" only sets a flag that opens ConfirmRemoveAllRecent, and the
 * confirm callback writes every visible track back through addMusicToRealm with its recent state
 * reset.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Recent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.collectAsState
import com.obranix.muizpl.EXT.Button.MusicmaxButton
import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.ModelData.MVRealm
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.ModelData.toMusicNormal
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import com.example.todoapp.Extension.showToast
import com.example.todoapp.Extension.LottieAnimation

@Composable
fun RecentScreen(playerViewModel: PlayerViewModel, mainViewModel: MainViewModel) {
    val context = LocalContext.current
    val model = viewModel<MusicRealmViewModel>()
    // collectAsState recomposes the screen on each emission, and the filtering and sorting below
    // run again on every recomposition because they are not remembered.
    val listMusic by model.listMusic.collectAsState()

    // Sorting by descending date puts the newest play first, so dates 5, 9 and 7 are listed as 9,
    // 7 and 5.
    val listRecent = listMusic.filter { it.isRecently }
        .sortedByDescending { it.date }
    // Without network only locally stored tracks are shown
    val list = listRecent.filter { mainViewModel.isNetwork || it.isLocally}
    // remember keeps the dialog flag across recompositions, but not across a configuration change,
    // since rememberSaveable is not used.
    var isRemoveAll by remember { mutableStateOf(false) }

    // The dialog exists only while the flag is true, and both callbacks set it back to false to
    // close it.
    if (isRemoveAll) ConfirmRemoveAllRecent(
        onConfirm = {
            list.forEach {
                // Only tracks in the filtered list are cleared, so while offline any recent track
                // that is not stored locally keeps its flag. apply changes the item object in
                // place, and also then hands that same object to addMusicToRealm to persist it.
                it.apply {
                    isRecently = false
                    previousTimePlayed = 0
                }.also {
                    model.addMusicToRealm(it)
                }
            }
            showToast(context, "Remove all music from recent success")
            isRemoveAll = false
        },
        onCancel = { isRemoveAll = false }
    )

    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "Recent played", style = TextStyle(
                    color = AppTheme.appColor.text, fontSize = 16.sp,
                    fontFamily = Font.regular
                )
            )

            // The button is hidden when nothing is visible, so the dialog cannot be opened for an
            // empty list.
            if (list.isNotEmpty()) MusicmaxButton(
                onClick = { isRemoveAll = true },
                modifier = Modifier
                    .width(120.dp)
                    .height(40.dp),
                shape = RoundedCornerShape(5.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppTheme.appColor.background2
                ),
            ) {
                Text("Remove all", style = TextStyle(
                    color = AppTheme.appColor.text,fontFamily = Font.regular))
            }
        }
        Spacer(Modifier.height(10.dp))
        // An empty filtered list shows the placeholder text and animation instead of the
        // LazyColumn. This also happens offline when every recent track is remote.
        if (list.isEmpty()) Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                "Your Recent is empty !!", style = TextStyle(
                    color = AppTheme.appColor.text2, fontSize = 14.sp,
                    fontFamily = Font.regular
                ),
            )
            LottieAnimation(Modifier
                .padding(end = 5.dp)
                .height(100.dp), R.raw.playlist_empty)
        } else LazyColumn(modifier = Modifier.padding(horizontal = 10.dp)) {
            // index counts positions in the filtered and sorted list, which is the same list that
            // is mapped for setMusic. Tapping the third row passes index 2 and a list that has the
            // same order.
            itemsIndexed(list) { index, item ->
                ItemRecent(mainViewModel, item, playerViewModel,model) {
                    playerViewModel.setMusic(index, list.map(MVRealm::toMusicNormal), true)
                }

            }
        }
    }
}

/**
 * The dialog leaves AlertDialog's confirmButton and dismissButton slots empty and puts its own
 * buttons in the text slot. A tap outside the dialog or the back action reaches onCancel through
 * onDismissRequest.
 */
@Composable
fun ConfirmRemoveAllRecent(onConfirm: () -> Unit, onCancel: () -> Unit) {
    // The theme background is read once and used for containerColor, so the dialog matches the app
    // surface instead of the default Material color.
    val background = AppTheme.appColor.background
    AlertDialog(
        onDismissRequest = { onCancel() },
        confirmButton = {},
        dismissButton = {},
        title = { Text("Warning", style = TextStyle(
            fontFamily = Font.regular
        ))
        },
        text = {
            val textFontSize = 14.sp
            
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    "Are you sure want to remove all music from recently?",
                    color = AppTheme.appColor.text,
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = textFontSize,
                        fontFamily = Font.regular
                    )
                )
                Spacer(modifier = Modifier.height(26.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                  // The confirm button uses outlinedButtonColors with a red container to mark the
                  // action as destructive, while its label takes the Material background color.
                  Button(
                        onClick = { onConfirm() },
                        colors = ButtonDefaults.outlinedButtonColors(
                            containerColor = Color.Red,
                            contentColor = AppTheme.appColor.background
                        ),
                    ) {
                        Text("Yes", style = TextStyle(
                        color = MaterialTheme.colorScheme.background,   fontFamily = Font.regular))
                    }
                    OutlinedButton(
                        onClick = { onCancel() }
                    ) {
                        Text("Cancel", style = TextStyle(    fontFamily = Font.regular))
                    }
                }
            }
        },
        containerColor = background
    )
}
