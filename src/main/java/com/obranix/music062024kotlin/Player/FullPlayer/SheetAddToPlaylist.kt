/*
 * Shows a bottom sheet for adding one track to one or more stored playlists, with a dialog for
 * creating a new playlist by name. sheetAddToPlaylist owns all the state: the search query, the
 * dialog's visibility and typed name, and the list of ticked playlists. It passes values down to
 * SearchPlaylistBar, ItemPlaylist and AddPlaylistDialog, and those report changes back only
 * through callbacks. Reads and writes go through PlaylistViewModel: its listPlaylist flow feeds
 * the rows, and Done calls addMusicToPlaylist once for each ticked playlist before closing the
 * sheet.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.material3.Button
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obranix.muizpl.EXT.Button.OutlinedButton
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.Playlist
import com.obranix.music062024kotlin.ModelData.PlaylistRealm
import com.obranix.music062024kotlin.ModelData.PlaylistViewModel
import com.obranix.music062024kotlin.ModelData.toPLRealm
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.Extension.MiddleEllipsisText
import com.example.defaultsourcehung.Extension.removeAccents
import java.util.Locale
import kotlinx.coroutines.launch
import androidx.wear.compose.material.Text as WearText

/**
 * Recomposes whenever listPlaylist emits, because the flow is read through collectAsState. It
 * returns the same showBottomSheet object it was given. Only dismissing the sheet or pressing Done
 * sets its value to false, so the caller must observe that value to stop showing the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun sheetAddToPlaylist(
    showBottomSheet: MutableState<Boolean>,
    music : MV
): MutableState<Boolean> {
    val context = LocalContext.current
    // Kept as a TextFieldValue so the search field's cursor and selection survive recomposition.
    // The clear button in SearchPlaylistBar resets it to an empty value.
    val txtSearch = remember { mutableStateOf(TextFieldValue("")) }
    val isShowAdd = remember { mutableStateOf(false) }
    // Holds the name typed into the dialog. It is cleared only after a playlist is added, so
    // Cancel leaves the typed text in place for the next time the dialog opens.
    val playLitsName = remember { mutableStateOf("") }

    // viewModel() returns the instance tied to the nearest ViewModelStoreOwner, so other
    // composables under that owner share the same playlist state.
    val playlistViewModel: PlaylistViewModel = viewModel()
    val playlists by playlistViewModel.listPlaylist.collectAsState()
    // Holds the ticked playlists in the order they were ticked. Because each row alternates add
    // and remove calls, a playlist is normally held at most once.
    val selectedPlaylists = remember { mutableStateListOf<PlaylistRealm>() }
    // Accent-insensitive, case-insensitive title search
    val searchText = txtSearch.value.text.removeAccents().lowercase(Locale.ROOT)
    // An empty query keeps every playlist, because contains("") is true for any title. A query
    // such as "MIX" becomes "mix" and still matches a title such as "Morning Mix" through
    // ignoreCase.
    val filteredListPlaylist = playlists.filter { playlist ->
        playlist.title.removeAccents().contains(searchText, ignoreCase = true)
    }

    // Placed outside the sheet and drawn only while isShowAdd is true. The dialog's OK button
    // calls onAddPlaylist only for a non-empty name, so a blank name never reaches this lambda,
    // though a name made only of spaces does. After storing the playlist, the lambda hides the
    // dialog and resets the name.
    AddPlaylistDialog(
        isShowAdd = isShowAdd.value,
        onDismiss = { isShowAdd.value = false },
        playlistName = playLitsName.value,
        onPlaylistNameChange = { playLitsName.value = it },
        onAddPlaylist = {
            val pl = Playlist(title = playLitsName.value)
            playlistViewModel.addPlaylistToRealm(pl.toPLRealm())
            Toast.makeText(context, "Add Playlist Success !!", Toast.LENGTH_SHORT).show()
            isShowAdd.value = false
            playLitsName.value = ""
        }
    )


    // Dismissing by swipe, back or an outside tap only clears showBottomSheet; no track is added.
    // The drag handle is replaced with a 35 by 5 dp pill that uses the text colour.
    ModalBottomSheet(
        onDismissRequest = { showBottomSheet.value = false },
        modifier = Modifier.fillMaxSize(),
        shape = RoundedCornerShape(5.dp, 5.dp, 0.dp, 0.dp),
        containerColor = AppTheme.appColor.background,
        dragHandle = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                Box(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .width(35.dp)
                        .height(5.dp)
                        .background(AppTheme.appColor.text, RoundedCornerShape(50))
                )
            }
        }
    ) {
        // Rows appear in this order: the create-playlist entry, the search header, the Done
        // button, then one row per filtered playlist. The Done button therefore sits above the
        // list it acts on.
        LazyColumn() {

            item {
                // The trailing lambda opens the add dialog by setting isShowAdd.
                ItemCreatePlaylist {
                    isShowAdd.value = true
                }
            }

            item {
                Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp),
                    horizontalAlignment = Alignment.Start) {

                    Text("Or add to an existing playlist",
                        color = AppTheme.appColor.text,
                        style = AppTheme.appTypography.subTitle)
                    Spacer(Modifier.height(10.dp))

                    // Each edit is written back to txtSearch, which recomposes this function and
                    // recomputes filteredListPlaylist from the new text.
                    SearchPlaylistBar(txtSearch = txtSearch.value) { txtSearch.value = it }

                }
            }

            item {
                Column(modifier = Modifier.padding(10.dp)) {
                    Spacer(Modifier.height(8.dp))
                    // Calls addMusicToPlaylist with the playlist id and track for each ticked
                    // playlist, in tick order, and shows one toast per call. It then closes the
                    // sheet. With nothing ticked it simply closes. Ticked playlists hidden by the
                    // current search are still included.
                    Button(
                        onClick = {
                            selectedPlaylists.forEach { p ->
                                playlistViewModel.addMusicToPlaylist(p.id, music)
                                Toast.makeText(context, "Add ${music.title} to ${p.title} Success !!", Toast.LENGTH_SHORT).show()
                            }
                            showBottomSheet.value = false
                        },
                        modifier = Modifier.height(45.dp).fillMaxWidth(),
                        content = {
                            Text("Done",style = AppTheme.appTypography.subTitle)
                        },
                        colors = ButtonDefaults.buttonColors(containerColor = AppTheme.appColor.accentColor)
                    )
                }
            }

            // Only playlists matching the current query are listed. A ticked playlist that is
            // filtered out stays in selectedPlaylists, and its row keeps its tick under its id.
            items(filteredListPlaylist, key = { it.id }) { pl ->
                Spacer(Modifier.height(10.dp))
                // The row reports ticks and unticks through these two callbacks. The row itself
                // decides which one to call from its own saved tick state.
                ItemPlaylist(
                    playlist = pl,
                    choosePlaylist = {
                        selectedPlaylists.add(it)
                    },
                    removePlaylist = {
                        selectedPlaylists.remove(it)
                    }
                )
            }
        }
    }


    return showBottomSheet
    
}


/**
 * Draws one playlist row: a default cover image, the title shortened in the middle, the track
 * count, and a tick icon. The icon is tinted with the accent colour when ticked and light grey
 * otherwise. Tapping anywhere on the row toggles the tick.
 */
@Composable
fun ItemPlaylist(
    playlist: PlaylistRealm,
    choosePlaylist : ( (PlaylistRealm) -> Unit),
    removePlaylist : ( (PlaylistRealm) -> Unit)
) {

    // The tick state is held per row (saved while the row is scrolled or filtered out), and the
    // parent's selection list changes only through the two callbacks. The two stay in step only
    // while every tap goes through this clickable.
    val isSelected = rememberSaveable { mutableStateOf(false) }
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp).clickable {
            // The tick flips before the callback runs, so the callback sees the new state. An
            // unticked row becomes ticked and calls choosePlaylist; tapping again unticks it and
            // calls removePlaylist.
            isSelected.value = !isSelected.value
            if (isSelected.value) choosePlaylist(playlist) else removePlaylist(playlist)
        },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.image_default),
            contentDescription = null, modifier = Modifier.size(70.dp).clip(RoundedCornerShape(6.dp)),
            contentScale = ContentScale.Fit
        )

        Spacer(Modifier.width(10.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {

            Column(
                modifier = Modifier.weight(1f).padding(end = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                MiddleEllipsisText(
                    playlist.title,
                    color = AppTheme.appColor.text,
                    style = AppTheme.appTypography.subTitle
                )

                Spacer(Modifier.height(10.dp))

                // The count is the size of the playlist's listVideos list. For example, three
                // stored items give "3 tracks".
                WearText(
                    "${playlist.listVideos.size} tracks",
                    color = AppTheme.appColor.text2,
                    style = AppTheme.appTypography.body
                )
            }

            Image(
                painter = painterResource(R.drawable.icon_tick),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(if(isSelected.value) AppTheme.appColor.accentColor else Color.LightGray)
            )

        }
    }
}

/**
 * Keeps no copy of the query. It displays txtSearch as given and sends every edit and clear
 * through onSearchChange. Its only local state is isTyping, which follows the field's focus and
 * decides which trailing control is shown.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchPlaylistBar(
    txtSearch: TextFieldValue,
    onSearchChange : ((TextFieldValue) -> Unit)
) {
    val focusRequester = FocusRequester()
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current

    val backgroundColor = AppTheme.appColor.background
    val textColor = AppTheme.appColor.text
    val textColor2 = AppTheme.appColor.text2

    // Set only by onFocusChanged on the TextField, so it is true exactly while the field has
    // focus.
    val isTyping = remember { mutableStateOf(false) }

    Row(
        modifier = Modifier
            .padding(10.dp)
            .height(52.dp)
            .background(backgroundColor, RoundedCornerShape(50)),
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(backgroundColor)
                .border(1.dp, AppTheme.appColor.background3, RoundedCornerShape(16.dp))
                .padding(horizontal = 12.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The search icon is shown only while the query is empty and disappears once the
                // first character is typed.
                if (txtSearch.text.isEmpty()) {
                    Image(painter = painterResource(id = R.drawable.ic_search), contentDescription = null,
                        modifier = Modifier.size(20.dp), contentScale = ContentScale.Crop
                    )
                }

                TextField(
                    value = txtSearch, onValueChange = { onSearchChange(it) },
                    modifier = Modifier.weight(1f).focusRequester(focusRequester).onFocusChanged {
                        isTyping.value = it.isFocused
                    },
                    textStyle = LocalTextStyle.current.copy(color = textColor, fontSize = 12.sp),
                    placeholder = { Text("Search") },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        containerColor = Color.Transparent,
                        cursorColor = textColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )

                Spacer(Modifier.width(8.dp))

                // The trailing control depends on focus and text. Focused with no text shows
                // Cancel. Focused with text shows the clear button. Unfocused shows nothing, even
                // if text remains.
                if (isTyping.value && txtSearch.text.isEmpty()) {
                    Text("Cancel", modifier = Modifier.clickable {
                        // Clearing focus fires onFocusChanged, which sets isTyping to false, so
                        // the Cancel label removes itself on the next recomposition.
                        focusManager.clearFocus()
                    }, style = TextStyle(
                        color = AppTheme.appColor.text2,
                        fontSize = 12.sp,
                        fontFamily = AppTheme.font.regular
                    ))
                } else if (isTyping.value && txtSearch.text.isNotEmpty()) {
                    Box(modifier = Modifier.size(20.dp)) {
                        IconButton(
                            onClick = {
                                coroutineScope.launch {
                                    // Sends an empty TextFieldValue through the parent, which
                                    // empties the query and lists every playlist again. The field
                                    // keeps focus, so the control switches from the clear button
                                    // to Cancel.
                                    onSearchChange(TextFieldValue(""))
                                }
                            }, content = {
                                Icon(
                                    Icons.Default.Clear,
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp),
                                    tint = textColor2
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws nothing unless isShowAdd is true. The name is hoisted: it is read from playlistName and
 * changed only through onPlaylistNameChange. A back press, an outside tap and the Cancel button
 * all go through onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddPlaylistDialog(
    isShowAdd: Boolean, onDismiss: () -> Unit,
    playlistName: String, onPlaylistNameChange: (String) -> Unit,
    onAddPlaylist: () -> Unit
) {

    val focusRequester = FocusRequester()
    val coroutineScope = rememberCoroutineScope()
    val textColor2 = AppTheme.appColor.text2
    val isTyping = remember { mutableStateOf(false) }

    if (isShowAdd) {
        Dialog(onDismissRequest = onDismiss) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.appColor.background, RoundedCornerShape(8.dp))
                    .padding(16.dp)
            ) {
                // A fixed 200 dp height with SpaceBetween places the title at the top, the buttons
                // at the bottom, and the name field between them.
                Column(
                    modifier = Modifier.height(200.dp),
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    WearText(
                        text = "Add New Playlist",
                        color = AppTheme.appColor.text,
                        style = AppTheme.appTypography.subTitle
                    )
                    Spacer(modifier = Modifier.height(8.dp))

                    Column(
                        modifier = Modifier
                            .clip(RoundedCornerShape(40))
                            .background(AppTheme.appColor.background3)
                            .height(50.dp)
                            .padding(horizontal = 12.dp)
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            TextField(
                                value = playlistName,
                                onValueChange = { newValue ->
                                    onPlaylistNameChange(newValue)
                                },
                                modifier = Modifier
                                    .weight(1f)
                                    .height(50.dp)
                                    .align(Alignment.CenterVertically)
                                    .focusRequester(focusRequester)
                                    .onFocusChanged {
                                        isTyping.value = it.isFocused
                                    },
                                textStyle = LocalTextStyle.current.copy(
                                    color = AppTheme.appColor.text,
                                    fontSize = 12.sp
                                ),
                                placeholder = {
                                    Text(
                                        "Playlist name",
                                        modifier = Modifier.align(Alignment.CenterVertically)
                                    )
                                },
                                singleLine = true,
                                colors = TextFieldDefaults.textFieldColors(
                                    containerColor = Color.Transparent,
                                    cursorColor = AppTheme.appColor.text,
                                    focusedIndicatorColor = Color.Transparent,
                                    unfocusedIndicatorColor = Color.Transparent
                                )
                            )

                            Spacer(modifier = Modifier.width(8.dp))

                            // The clear button appears only while a name is present. It empties
                            // the name through the parent rather than locally.
                            if (playlistName.isNotEmpty()) {
                                Box(modifier = Modifier.size(20.dp)) {
                                    IconButton(
                                        onClick = {
                                            coroutineScope.launch {
                                                onPlaylistNameChange("")
                                            }
                                        }, content = {
                                            Icon(
                                                Icons.Default.Clear,
                                                contentDescription = null,
                                                tint = textColor2
                                            )
                                        }
                                    )
                                }
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(16.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Cancel only calls onDismiss. The parent keeps the typed name.
                        OutlinedButton(
                            onClick = onDismiss,
                            content = { Text("Cancel") }
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // An empty name makes OK do nothing, and the dialog stays open. Any
                        // non-empty name, including one made only of spaces, is passed on to
                        // onAddPlaylist.
                        Button(
                            onClick = {
                                if (playlistName.isNotEmpty()) onAddPlaylist()
                            },
                            content = { Text("OK") },
                            colors = ButtonDefaults.buttonColors(containerColor = AppTheme.appColor.accentColor)
                        )
                    }
                }
            }
        }
    }
}
