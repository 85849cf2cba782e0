package com.obranix.music062024kotlin.Coree.modal

import com.obranix.music062024kotlin.Coree.app.PlayerState
import com.obranix.music062024kotlin.ModelData.MV

/**
 * What the player screens show: state, song, position and length in milliseconds.
 */
data class MusicControllerUiState(
    val playerState: PlayerState = PlayerState.STOPPED,
    val currentSong: MV? = null,
    val currentPosition: Long = 0L,
    val totalDuration: Long = 0L
)
