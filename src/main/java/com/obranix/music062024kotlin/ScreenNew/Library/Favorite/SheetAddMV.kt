/*
 * Shows a full-height bottom sheet that lists the songs from MusicRealmViewModel, filters them by
 * a search bar, and lets the user mark each one as a favorite. sheetAddMusicToFavorite collects
 * the view model's listMusic flow as state, filters it by title against the search text, and draws
 * each match with ItemMusicInSheetAdd. A row's plus icon calls back into the sheet, which sets
 * isFavorite, passes the item to addMusicToRealm and shows a toast. The caller owns
 * showBottomSheet, and both ways of closing the sheet set it to false.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Favorite

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.ModalBottomSheet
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
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.Extension.AsyncImage
import com.obranix.music062024kotlin.ModelData.MVRealm
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.Player.FullPlayer.SearchPlaylistBar
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.example.defaultsourcehung.Extension.removeAccents
import com.example.todoapp.Extension.showToast

/**
 * ModalBottomSheet and its sheet state are experimental Material 3 APIs, so this opt-in is needed
 * for the file to compile.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun sheetAddMusicToFavorite(
    showBottomSheet: MutableState<Boolean>,
): MutableState<Boolean> {
    val context = LocalContext.current
    // With skipPartiallyExpanded set to true, the sheet opens straight to its expanded height and
    // has no half-open resting state.
    val sheetStateAddSong =
        rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so screens under
    // the same owner share this list and its Realm writes.
    val viewModel: MusicRealmViewModel = viewModel()

    val listMusicSaveToRealm by viewModel.listMusic.collectAsState()
    // The search text is remembered only while the sheet stays in composition, so reopening the
    // sheet starts with an empty query.
    var txtSearch by remember { mutableStateOf(TextFieldValue("")) }
    // Runs again on every recomposition. Both the title and the query pass through removeAccents,
    // and the query is also lowercased, with ignoreCase on the match; a title "Hello World"
    // matches the query "WORLD".
    val filterListMusicSaved = listMusicSaveToRealm.filter { music ->
        music.title.removeAccents()
            .contains(
                txtSearch.text.removeAccents().lowercase(),
                ignoreCase = true
            )
    }

    // Swiping the sheet down or tapping outside it only sets the flag to false. The caller must
    // stop composing this function for the sheet to leave the screen.
    ModalBottomSheet(
        onDismissRequest = { showBottomSheet.value = false },
        modifier = Modifier
            .fillMaxSize(),
        sheetState = sheetStateAddSong,
        shape = RoundedCornerShape(
            topStart = 5.dp,
            topEnd = 5.dp,
            bottomEnd = 0.dp,
            bottomStart = 0.dp
        ),
        containerColor = AppTheme.appColor.background,
        contentColor = AppTheme.appColor.background,
        dragHandle = {}
    ) {
        Column {
            Box(
                Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "Add songs",
                    color = AppTheme.appColor.text,
                    style = TextStyle(
                        fontSize = 20.sp,
                        fontFamily = Font.bold
                    )
                )
                // Aligned to CenterStart inside the centered Box, so it sits over the left edge
                // while the title stays centered across the full width.
                Text(
                    text = "Close",
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 10.dp)
                        .clickable { showBottomSheet.value = false },
                    color = AppTheme.appColor.text,
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontFamily = Font.regular
                    )
                )
            }
            Spacer(modifier = Modifier.height(10.dp))

            Divider()
            Spacer(modifier = Modifier.height(10.dp))
            // The search state is hoisted here: the bar gets the current value, and its callback
            // writes each edit back, which recomposes the filter above.
            SearchPlaylistBar(txtSearch) { newTxt ->
                txtSearch = newTxt
            }
            Spacer(modifier = Modifier.height(20.dp))
            LazyColumn(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
            ) {
                // When nothing matches, a single empty item is drawn, so the list shows blank
                // space and no message.
                if (filterListMusicSaved.isEmpty()) {
                    item { }
                } else {
                    // The item's isFavorite flag is set on the object itself before it is handed
                    // to addMusicToRealm, so the stored copy carries the favorite flag.
                    items(filterListMusicSaved) { musicItem ->
                        ItemMusicInSheetAdd(musicItem, onConfirm = {
                            musicItem.isFavorite = true
                            viewModel.addMusicToRealm(musicItem)
                            showToast(context, "Add music to Favorite success !")
                        })
                        // This spacer sits inside each item's block, so it also follows the last
                        // row.
                        Spacer(modifier = Modifier.height(12.dp))
                    }
                }
            }
        }
    }
    // Returns the same MutableState it was given, not a new state object.
    return showBottomSheet
}

/**
 * Draws one song row: thumbnail, a title of up to two lines, owner and length text, and a trailing
 * icon. The icon shows a tick for favorites and a plus otherwise, and only the plus calls
 * onConfirm.
 */
@Composable
fun ItemMusicInSheetAdd(
    music: MVRealm,
    onConfirm: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top
    ) {
        Row(
            modifier = Modifier
                .weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(
                imageUrl = music.thumbnail,
                videoId = music.videoID,
                modifier = Modifier
                    .size(72.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            // weight(1f) gives the text column all width left after the thumbnail and icon, so the
            // icon stays at the right edge however long the title is.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 12.dp),
            ) {
                Text(
                    text = music.title,
                    color = AppTheme.appColor.text,
                    fontSize = 12.sp,
                    fontFamily = Font.medium,
                    maxLines = 2
                )
                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = music.ownerText,
                        modifier = Modifier.padding(end = 10.dp),
                        color = AppTheme.appColor.text2,
                        fontSize = 10.sp,
                        fontFamily = Font.regular,
                    )
                    Text(
                        text = music.lengthText,
                        color = AppTheme.appColor.text2,
                        fontSize = 10.sp,
                        fontFamily = Font.regular,
                    )
                }
            }
            // isFavorite selects both the drawable and its tint: an accent-colored tick when true,
            // a text-colored plus when false.
            Image(
                painter = painterResource(id = if (music.isFavorite) R.drawable.icon_tick else R.drawable.plus),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .clickable {
                        // The click is ignored for songs already marked favorite, so tapping the
                        // tick never calls onConfirm or adds the song again.
                        if(!music.isFavorite) {
                            onConfirm()
                        }
                    },
                colorFilter = ColorFilter.tint(if (music.isFavorite) AppTheme.appColor.accentColor else AppTheme.appColor.text)
            )
        }
    }
}
