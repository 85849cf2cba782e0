package com.obranix.music062024kotlin.Coree.app

/**
 * The commands the player screens send to PlayerViewModel.onEvent.
 */
sealed class MusicEvent {
    /**
     * Commands without data are single shared objects; only a seek carries a value.
     */
    object PauseResumeSong : MusicEvent()
    object SkipToNextSong : MusicEvent()
    object SkipToPreviousSong : MusicEvent()
    object StopSong : MusicEvent()
    data class SeekSongToPosition(val position: Long) : MusicEvent()
}
