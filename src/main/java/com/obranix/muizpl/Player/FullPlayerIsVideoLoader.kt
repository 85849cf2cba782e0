package com.obranix.muizpl.Player

import android.content.Context
import com.obranix.music062024kotlin.Coree.modal.MusicControllerUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs isVideoSong on the IO dispatcher so the caller's thread is never blocked; returns its
 * result.
 */
suspend fun Context.loadIsVideo(musicUiState: MusicControllerUiState) = withContext(Dispatchers.IO)
{
    isVideoSong(this@loadIsVideo, musicUiState.currentSong)
}
