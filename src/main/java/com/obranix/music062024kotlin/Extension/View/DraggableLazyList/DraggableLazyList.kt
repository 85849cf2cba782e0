/*
 * Keeps a local, editable copy of the player's queue flow and shows it in a LazyColumn. Drag
 * gestures reorder only that copy, and the player receives the whole new list once the drag ends.
 * The dragged row is tracked by index plus a pixel offset. The offset is reduced by one row height
 * at each swap, so the row stays under the finger while its index changes.
 */
package com.obranix.music062024kotlin.Extension.View.DraggableLazyList

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.zIndex
import com.obranix.music062024kotlin.Player.FullPlayer.MusicItemPlaying
import com.obranix.music062024kotlin.Player.PlayerViewModel

// The "Playing next" queue: a tap plays the song, the trash icon removes it, and a long press
// then drag moves it; the new order goes to the player when the finger is lifted.
@Composable
fun DraggableLazyList(isShuffle: Boolean, playerViewModel: PlayerViewModel) {
    val context = LocalContext.current
    // items is a mutable copy remade whenever getListPlayer emits a new queue. The pointerInput
    // below is keyed on that copy, so a new emission also restarts the gesture handler.
    val queue by playerViewModel.getListPlayer.collectAsState()
    val items = remember(queue) { queue.toMutableStateList() }
    val listState = rememberLazyListState()
    // Index of the row being dragged, or null when nothing is dragged; dragOffset is that row's
    // pixel offset from its laid-out place.
    var dragged by remember { mutableStateOf<Int?>(null) }
    var dragOffset by remember { mutableFloatStateOf(0f) }
    val currentSong = playerViewModel.musicControllerUiState.currentSong

    // A shuffle puts the current song first, so the list goes back to its top.
    LaunchedEffect(isShuffle) { listState.scrollToItem(0) }

    LazyColumn(
        state = listState,
        modifier = Modifier.pointerInput(items) {
            // The long press picks the visible row whose vertical span holds the touch point. A
            // press outside every row leaves dragged null, and onDrag then does nothing.
            detectDragGesturesAfterLongPress(
                onDragStart = { offset ->
                    dragged = listState.layoutInfo.visibleItemsInfo
                        .firstOrNull { offset.y.toInt() in it.offset..(it.offset + it.size) }?.index
                    dragOffset = 0f
                },
                onDrag = { change, amount ->
                    change.consume()
                    val from = dragged ?: return@detectDragGesturesAfterLongPress
                    dragOffset += amount.y
                    val size = listState.layoutInfo.visibleItemsInfo
                        .firstOrNull { it.index == from }?.size ?: return@detectDragGesturesAfterLongPress
                    // Past half a row the song swaps places with its neighbour.
                    val to = when {
                        dragOffset > size / 2 && from < items.lastIndex -> from + 1
                        dragOffset < -size / 2 && from > 0 -> from - 1
                        else -> from
                    }
                    if (to != from) {
                        items.add(to, items.removeAt(from))
                        // Subtracting the row height keeps the row under the finger. For example,
                        // a 60px row dragged 31px down passes 30, moves one place down and keeps
                        // an offset of 31 - 60 = -29. The first and last rows cannot move past the
                        // ends.
                        dragOffset -= size * (to - from)
                        dragged = to
                    }
                },
                onDragEnd = {
                    dragged = null
                    if (items.toList() != queue) {
                        // The player is told only when the order actually changed. The index
                        // passed is the current song's place in the new order, or -1 when there is
                        // no current song or it is not in the list.
                        playerViewModel.setUpdateMusic(items.indexOf(currentSong), items.toList())
                    }
                },
                onDragCancel = { dragged = null }
            )
        }
    ) {
        // zIndex lifts the dragged row above its neighbours, and translationY moves it by
        // dragOffset without changing the list's layout.
        itemsIndexed(items) { index, music ->
            Box(
                Modifier
                    .zIndex(if (dragged == index) 1f else 0f)
                    .graphicsLayer { translationY = if (dragged == index) dragOffset else 0f }
            ) {
                // A tap plays by index in the local order, which may already differ from queue; an
                // empty id is passed when no song is loaded.
                MusicItemPlaying(
                    context = context,
                    music = music,
                    currentSongId = currentSong?.videoID ?: "",
                    click = { playerViewModel.setMusic(index, items.toList()) },
                    remove = { playerViewModel.removeMusic(it) }
                )
            }
        }
    }
}
