/*
 * Loads whether the current song is a video off the caller's thread, then writes that flag into
 * both Compose states so they show the same value.
 */
package com.obranix.muizpl.Player

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obranix.music062024kotlin.Coree.modal.MusicControllerUiState
import kotlinx.coroutines.flow.StateFlow

suspend fun Context.loadFavoriteAndVideoState(
    isFavorite: StateFlow<Boolean>,
    musicUiState:MusicControllerUiState,
    isVideoState:MutableState<Boolean>,
    isTitleVideoState:MutableState<Boolean>
)
{
    val isVideo = loadIsVideo(musicUiState)
    isVideoState.value = isVideo
    // Copies the value just set, so the title state always matches the video state.
    isTitleVideoState.value = isVideoState.value
    isFavorite.let {
        if(it.value)
        {
            musicUiState.currentSong?.isFavorite
        }
    }
}
