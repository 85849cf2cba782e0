/*
 * Connects Compose screens to the player repository and its media manager, which can be null until
 * the player service is bound. It keeps two pieces of UI-facing state: the Compose-observed
 * musicControllerUiState and the queue flow _getListPlayer. Queue edits change that list and then
 * pass the list, plus the current song's index in it, to mediaManager.updateMusic. Several
 * coroutines wait in delayUntilServiceBound before they touch the media manager. Song-changing
 * actions call addToRecent first, so the song being left is saved with its position and duration.
 */
package com.obranix.music062024kotlin.Player

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obranix.music062024kotlin.Coree.app.MusicEvent
import com.obranix.music062024kotlin.Coree.app.PlayerState
import com.obranix.music062024kotlin.Coree.data.PlayerRepository
import com.obranix.music062024kotlin.Coree.modal.MusicControllerUiState
import com.obranix.music062024kotlin.Coree.service.MediaManager
import com.obranix.music062024kotlin.Coree.service.PlayerService
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.RecentRealm
import com.obranix.music062024kotlin.ModelData.toMusicObject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.util.VLCVideoLayout

@HiltViewModel
class PlayerViewModel @Inject constructor(private val playerRepo: PlayerRepository, @ApplicationContext private val context: Context) :
    ViewModel() {
    /**
     * Read from the player builder once, when the view model is built; getMBound returns this same
     * flow.
     */
    private val mBound = playerRepo.playerBuilder.mBound
    fun getMBound(): MutableStateFlow<Boolean> = mBound

    /**
     * Only this class writes this state. updatePlayingStatus replaces every playback field from
     * the repository, while the position loop refreshes only currentPosition.
     */
    var musicControllerUiState by mutableStateOf(MusicControllerUiState())
        private set
    /**
     * Shared by every call to updateCurrentPosition; it is true while a position loop is allowed
     * to keep running.
     */
    private var runningPosition = false

    /**
     * Holds the queue as last set here, which is the same list that was handed to the media
     * manager.
     */
    private val _getListPlayer = MutableStateFlow<List<MV>>(emptyList())
    val getListPlayer: StateFlow<List<MV>> = _getListPlayer

    /**
     * Read from the repository on each access, so it stays null until binding completes; the null
     * checks and the wait loop below depend on that.
     */
    val service: PlayerService?
        get() = playerRepo.service

    private val _isShowVideo = MutableStateFlow(false)
    val isShowVideo: StateFlow<Boolean> = _isShowVideo

    fun setShowVideo(show: Boolean) {
        _isShowVideo.value = show
    }

    fun getMediaPlayer(): MediaPlayer? {
        return playerRepo.mediaManager?.mediaPlayer

    }

    /**
     * Skips the bind request when a service is already available, so repeated calls do not bind
     * again.
     */
    fun bindService(){
        if(service == null){
            playerRepo.playerBuilder.bindService()
        }

    }

    fun unBindService(){
        if(service!=null){
            playerRepo.playerBuilder.unBindService()
        }
    }

    fun isloaderVisible(): StateFlow<Boolean>? {
        return playerRepo.mediaManager?.loaderVisible
    }

    fun setRepeat(repeatMode: Int) {
        playerRepo.mediaManager?.setRepeatMode(repeatMode)
    }

    fun getRepeat(): Int {
        // Falls back to REPEAT_NONE while there is no media manager.
        return playerRepo.mediaManager?.getRepeatMode() ?: MediaManager.REPEAT_NONE
    }

    /**
     * Ramps the rate toward the target in steps of 0.05, one step every 20 ms. For example, going
     * from 1.0 to 1.5 passes 1.05, 1.10 and so on up to 1.5, which takes ten steps and about 200
     * ms. The coerce calls stop the last step from overshooting the target.
     */
    fun setRate(targetRate: Float) {
        val step = 0.05f

        viewModelScope.launch{
            // Does nothing when no player exists yet.
            val mediaPlayer = playerRepo.mediaManager?.mediaPlayer ?: return@launch
            var currentRate = mediaPlayer.rate

            if (targetRate > currentRate) {
                // Increment rate until it reaches targetRate
                while (currentRate < targetRate) {
                    currentRate += step
                    currentRate = currentRate.coerceAtMost(targetRate)
                    mediaPlayer.rate = currentRate
                    delay(20)
                }
            } else {
                // Decrement rate until it reaches targetRate
                while (currentRate > targetRate) {
                    currentRate -= step
                    currentRate = currentRate.coerceAtLeast(targetRate)
                    mediaPlayer.rate = currentRate
                    delay(20)
                }
            }
            // Ensure the rate is exactly the target rate at the end
            mediaPlayer.rate = targetRate
        }
    }



    /**
     * List position i sets equalizer band i. The pre-amp is always 10, and the equalizer is built
     * and applied inside a coroutine.
     */
    fun setEQ(bandValues: List<Float>) {
        viewModelScope.launch {
            val mediaManager = playerRepo.mediaManager ?: return@launch
            val mediaPlayer = mediaManager.mediaPlayer ?: return@launch

            // Create an Equalizer instance
            val equalizer = MediaPlayer.Equalizer.create()

            // Set the band values from the provided list
            for (i in bandValues.indices) {
                equalizer.setAmp(i, bandValues[i])
            }

            // Fixed pre-amp level
            val preAmp = 10f
            equalizer.apply {
                setPreAmp(preAmp)
            }

            // Apply the equalizer on the default dispatcher
            withContext(Dispatchers.Default) {
                mediaPlayer.setEqualizer(equalizer)
            }
        }
    }

    /**
     * Passing null to setEqualizer removes any equalizer on the current player; the call does
     * nothing when there is no manager or player.
     */
    fun resetEQ() {
        val mediaManager = playerRepo.mediaManager
        mediaManager?.let {
            val mediaPlayer = it.mediaPlayer
            mediaPlayer?.let {
                it.setEqualizer(null)
            }
        }
    }
    /**
     * Returns normal speed, 1.0, while there is no player.
     */
    fun getRate(): Float {
        return playerRepo.mediaManager?.mediaPlayer?.rate ?: 1.0f
    }

    /**
     * addToRecent is launched before the new queue is sent, so the song being replaced is
     * recorded. The queue flow changes only after the service is bound and setMusic has been
     * called.
     */
    fun setMusic(index: Int, list: List<MV> = emptyList(), isRecent: Boolean = false) {
        addToRecent()
        viewModelScope.launch {
            bindService()
            delayUntilServiceBound()
            playerRepo.mediaManager?.setMusic(index, list,isRecent)
            _getListPlayer.value = list
        }

    }



    fun setSleepTimer(duration: Int) {
        playerRepo.mediaManager?.setSleepTimer(duration.toLong())
    }

    fun cancelSleepTimer() {
        playerRepo.mediaManager?.cancelSleepTimer()
    }

    fun getSleepTimerDuration(): Long? {
        return playerRepo.mediaManager?.sleepTimerDuration
    }

    fun getRemainingSleepTime(): Long? {
        return playerRepo.mediaManager?.getRemainingSleepTime()
    }

    /**
     * Waits at most one second for the service, then updates the player only if it is bound. The
     * queue flow below is set right away, whether or not the player update ever happens.
     */
    fun setUpdateMusic(index: Int, list: List<MV> = emptyList()) {
        viewModelScope.launch {
            if (service == null) {
                delay(1.seconds)
            }
            if (service != null) {
                playerRepo.mediaManager?.updateMusic(index, list)
            }

        }
        _getListPlayer.value = list
    }
    /**
     * Does nothing if the song is already playing. Otherwise any earlier copy of the song is
     * removed and the song is put back right after the current one. For example, with queue
     * [A,B,C,D], current song B, adding D removes D, finds B at index 1 and gives [A,B,D,C]. If
     * the current song is not in the list, the song is appended and updateMusic receives -1.
     */
    fun addToQueue(music: MV) {
        viewModelScope.launch {
            val currentList = _getListPlayer.value.toMutableList()
            if (musicControllerUiState.currentSong != music) {
                // Remove the song if it already exists in the list
                if (currentList.contains(music)) {
                    currentList.remove(music)
                }
                // Index of the current song after the removal above
                val currentIndex = currentList.indexOf(musicControllerUiState.currentSong)

                // Add the song to the queue at the specified index
                if (currentIndex >= 0 && currentIndex < currentList.size) {
                    currentList.add(currentIndex + 1, music) // Add right after the current song
                } else {
                    currentList.add(music) // If current index is invalid, add to the end
                }

                // Update the queue state with the new list
                _getListPlayer.value = currentList
                // Update the media player with the new list
                playerRepo.mediaManager?.updateMusic(currentIndex, currentList)
            }
        }
    }

    /**
     * Sends the current queue again, with the current song's index in it, once the service is
     * bound.
     */
    fun setUpdateMusic() {
        viewModelScope.launch {
            delayUntilServiceBound()
            playerRepo.mediaManager?.updateMusic(
                getListPlayer.value.indexOf(musicControllerUiState.currentSong),
                getListPlayer.value
            )
            _getListPlayer.value = getListPlayer.value
        }

    }


    /**
     * Removes every entry that shares the song's videoID. The current song's index is found again
     * in the filtered list, so it is -1 if the current song itself was removed.
     */
    fun removeMusic(music: MV) {
        viewModelScope.launch {
            delayUntilServiceBound()
            if (service != null) {
                val currentList = getListPlayer.value.filter { it.videoID != music.videoID }
                _getListPlayer.value = currentList
                playerRepo.mediaManager?.updateMusic(
                    currentList.indexOf(musicControllerUiState.currentSong),
                    currentList
                )
            }
        }
    }

    /**
     * Copies a full snapshot of state, song, position and duration from the repository into the UI
     * state.
     */
    fun updatePlayingStatus() {
        musicControllerUiState = musicControllerUiState.copy(
            playerState = playerRepo.playerState,
            currentSong = playerRepo.currentMusic,
            currentPosition = playerRepo.currentPosition,
            totalDuration = playerRepo.duration
        )
    }
    /**
     * Same as updatePlayingStatus, except that it clears the current song.
     */
    fun resetMusicState() {
        musicControllerUiState = musicControllerUiState.copy(
            playerState = playerRepo.playerState,
            currentSong = null,
            currentPosition = playerRepo.currentPosition,
            totalDuration = playerRepo.duration
        )
    }

    /**
     * If a loop is already running, the call only stores run, so false stops the loop at its next
     * one-second check. If no loop is running, run true starts one. While the player is PLAYING,
     * the loop copies the repository position into the UI state once per second. Any exception,
     * including cancellation of the scope, ends the loop and clears the flag so that a later call
     * can start a new one.
     */
    fun updateCurrentPosition(run: Boolean) {
        viewModelScope.launch {
            if (runningPosition) {
                runningPosition = run
                return@launch
            } else {
                runningPosition = run
                try {
                    while (runningPosition) {
                        if (playerRepo.playerState == PlayerState.PLAYING) {
                            musicControllerUiState = musicControllerUiState.copy(
                                currentPosition = playerRepo.currentPosition
                            )
                        }
                        delay(1.0.seconds)
                    }
                } catch (e:Exception){
                    runningPosition = false
                }

            }

        }
    }


    /**
     * Saves nothing when there is no current song. Otherwise it stores the song with the current
     * time, its duration converted to text, the recent flag and the position reached, so playback
     * can be resumed from there.
     */
    fun addToRecent() {
        viewModelScope.launch {
            musicControllerUiState.currentSong?.let { song ->
                val previousTimePlayed = musicControllerUiState.currentPosition
                val songRealm = song.toMusicObject()
                val duration = musicControllerUiState.totalDuration
                songRealm.date = Date()
                songRealm.lengthText = duration.toString()
                songRealm.isRecently = true
                songRealm.previousTimePlayed = previousTimePlayed
                RecentRealm.addMusicToRealm(songRealm)

            }
        }
    }
    /**
     * Every event except seeking records the current song as recent before the command is passed
     * to the repository.
     */
    fun onEvent(event: MusicEvent) {
        when (event) {
            MusicEvent.PauseResumeSong -> {
                addToRecent()
                playerRepo.playPause()
            }
            is MusicEvent.SeekSongToPosition -> {
                playerRepo.seekTo(event.position)
            }
            MusicEvent.SkipToNextSong -> {
                addToRecent()
                playerRepo.next()

            }
            MusicEvent.SkipToPreviousSong -> {
                addToRecent()
                playerRepo.prev()
            }

            MusicEvent.StopSong -> {
                addToRecent()
                playerRepo.stop()
            }
        }
    }


    /**
     * Runs on the main dispatcher and attaches the layout only when the player has no views
     * attached, so repeated calls do not attach it again.
     */
    fun reloadVideo(vlcVideoLayout: VLCVideoLayout) {
        viewModelScope.launch(Dispatchers.Main) {
            getMediaPlayer()?.let {
                // Attach the layout only when no views are attached yet
                val vlcVout = it.vlcVout
                if (vlcVout != null && !vlcVout.areViewsAttached()) {
                    it.attachViews(vlcVideoLayout, null, false, false)
                }
            }

        }


    }

    /**
     * Finds the current song by videoID and marks that queue entry as recent, with a resume point
     * 3000 greater than the current position; for example, 42000 becomes 45000. The updated queue
     * is then sent to setMusic on the main dispatcher. Nothing happens if there is no current song
     * or it is not in the queue.
     */
    fun reloadCurrentSong() {
        viewModelScope.launch(Dispatchers.Default){
            val mediaManager = playerRepo.mediaManager
            val song = musicControllerUiState.currentSong
            val listPosition = musicControllerUiState.currentPosition+3000
            if (song != null) {
                val index = getListPlayer.value.indexOfFirst { it.videoID == song.videoID }
                if (index != -1) {
                    val list =  _getListPlayer.value.toMutableList()
                    list[index] = list[index].copy(isRecently = true, previousTimePlayed = listPosition)
                    _getListPlayer.value = list
                    withContext(Dispatchers.Main){
                        mediaManager?.setMusic(index, list,true)

                    }
                }
            }
        }
    }

    /**
     * Returns at once if the service is bound; otherwise it checks every 100 ms with no timeout
     * and stops only when the service appears or the coroutine is cancelled.
     */
    private suspend fun delayUntilServiceBound() {
        while (service == null) {
            delay(100) // Wait a bit and check again
        }
    }
}
