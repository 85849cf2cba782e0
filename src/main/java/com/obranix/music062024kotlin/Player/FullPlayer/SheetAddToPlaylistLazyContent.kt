/*
 * Fills a lazy list with one header item, then either a single empty-state item when the filtered
 * list is empty or one row per playlist, each followed by a 10 dp spacer. The caller's state
 * holders and the selectedPlaylists list are passed through unchanged, so the header and every row
 * share one selection list.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.PlaylistRealm
import com.obranix.music062024kotlin.ModelData.PlaylistViewModel

/**
 * LazyColumn content of the add-to-playlist sheet: a header, then either the
 * empty state or one row per filtered playlist.
 */
internal fun LazyListScope.SheetAddToPlaylistLazyContent(
    filterPlaylist: List<PlaylistRealm>,
    isShowAdd: MutableState<Boolean>,
    txtSearch: MutableState<TextFieldValue>,
    showBottomSheet: MutableState<Boolean>,
    selectedPlaylists: SnapshotStateList<PlaylistRealm>,
    playlistViewModel: PlaylistViewModel,
    music: MV,
    context: Context
) {
    // Header
    item {
        SheetAddToPlaylistHeader(
            isShowAdd = isShowAdd,
            txtSearch = txtSearch,
            showBottomSheet = showBottomSheet,
            selectedPlaylists = selectedPlaylists,
            playlistViewModel = playlistViewModel,
            music = music,
            context = context
        )
    }

    // Empty state or playlist items
    if (filterPlaylist.isEmpty()) {
        // With no matching playlists the header stays in place and exactly one empty-state item
        // follows it.
        item {
            SheetAddToPlaylistEmptyItem()
        }
    } else {
        // Rows are keyed by playlist id, so a row's tick follows its playlist.
        items(
            items = filterPlaylist,
            key = { it.id },
            contentType = { null }
        ) { playlist ->
            val handlePlaylistSelected = remember(selectedPlaylists) {
                // Because the handler is keyed on the list instance, it is built once per row and
                // reused across recompositions, and a different list object yields a new one.
                playlistSelectedHandler(selectedPlaylists)
            }

            val handlePlaylistDeselected = remember(selectedPlaylists) {
                playlistDeselectedHandler(selectedPlaylists)
            }

            ItemPlaylist(
                playlist = playlist,
                choosePlaylist = handlePlaylistSelected,
                removePlaylist = handlePlaylistDeselected
            )
            // The gap sits inside the same item, so it scrolls with its row and also follows the
            // last row.
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}
