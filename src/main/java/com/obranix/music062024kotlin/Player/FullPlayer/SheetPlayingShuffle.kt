/*
 * Shuffles the song list with the current song kept first, then passes the new queue to the player
 * view model. The shuffle flag flips and the toast shows right after the coroutine is launched,
 * without waiting for the queue update.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.obranix.music062024kotlin.Coree.modal.MusicControllerUiState
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.example.todoapp.Extension.showToast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SheetPlayingShuffle(
    private val scope: CoroutineScope,
    private val context: Context,
    private val musicUiState: MusicControllerUiState,
    private val playerViewModel: PlayerViewModel,
    private val getAllAudio: State<List<MV>>,
    private val shuffledAudio: MutableState<List<MV>>,
    private val isShuffle: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
        val currentSong = musicUiState.currentSong
            // Keep the current song first and shuffle the rest behind it
            val remainingAudios = getAllAudio.value.filter { it != currentSong }
            // Every copy equal to the current song is dropped. For example, [A,B,C] with B playing
            // leaves [A,C], which might shuffle to [C,A] and give the queue [B,C,A].
            val shuffledRemainingAudios = remainingAudios.shuffled()
            shuffledAudio.value =
                currentSong?.let { listOf(it) + shuffledRemainingAudios } ?: shuffledRemainingAudios
            // This is 0 whenever a current song exists, because it was put in front. It is -1 when
            // there is none.
            val currentIndex = shuffledAudio.value.indexOf(currentSong)
            playerViewModel.setUpdateMusic(currentIndex,shuffledAudio.value)
        }
        isShuffle.value = !isShuffle.value
        showToast(context, "Shuffle")
    }
}
