/*
 * Plays an in-memory list of MV items for a PlayerService through one LibVLC MediaPlayer. setMusic
 * replaces the list and index, creates or reuses the player, installs its event listener and
 * starts playCurrentMusic, which gets a stream address on an IO thread and plays it on the main
 * thread. Player events switch the loaderVisible flow, and EndReached hands control to
 * onCompletion, which picks the next step from the repeat mode. Session callbacks, the sleep timer
 * and completion all go through playPause, next, prev, seekTo and release, and most of these end
 * in setPlayerState. After release the player and LibVLC are null, so setMusic must run again
 * before anything can play.
 */
package com.obranix.music062024kotlin.Coree.service

import android.app.Service
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import com.obranix.music062024kotlin.ModelData.MV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer

/**
 * setMusic, updateMusic and next change the list and index inside Main coroutines, so those
 * changes take effect after the call has returned.
 */
class MediaManager(private val service: PlayerService) {

    /**
     * setRepeatMode checks input against the range REPEAT_NONE..REPEAT_ALL, so these three values
     * must stay contiguous.
     */
    companion object {
        const val REPEAT_NONE: Int = 0
        const val REPEAT_ONE: Int = 1
        const val REPEAT_ALL: Int = 2
    }

    private val tag = MediaManager::class.java.name

    // getter for easy access of notification manager.
    private val notificationManager
            by lazy {
                return@lazy this.service.notificationManager
            }

    /**
     * When the list is not empty this must be a valid index into musicList, because currentMusic
     * reads it directly. With an empty list currentMusic falls back to an empty MV.
     */
    private var currentIndex = 0
    val currentMusic: MV
        get() = if (musicList.isNotEmpty()) musicList[currentIndex] else MV()

    var mediaPlayer: MediaPlayer? = null
        private set
    private var isRecentPlay = false

    private var libVLC: LibVLC? = null
    private val musicList: MutableList<MV> = arrayListOf()
    /**
     * True while the player is opening, buffering, hits an error or sends an unlisted event. It
     * turns false on the first position, seekable, pausable or video-output event.
     */
    private val _loaderVisible = MutableStateFlow(false)
    val loaderVisible: StateFlow<Boolean>
        get() = _loaderVisible

    /**
     * Play and pause both map to the playPause toggle, so each one reverses whatever state the
     * player is in.
     */
    val mediaSessionCallback: MediaSessionCompat.Callback = object : MediaSessionCompat.Callback() {
        override fun onPlay() {
            playPause()
        }

        override fun onPause() {
            playPause()
        }

        override fun onSkipToPrevious() {
            prev()
        }

        override fun onSkipToNext() {
            next()
        }

        override fun onStop() {
            release()
        }

        override fun onSeekTo(pos: Long) {
            seekTo(pos)
        }
    }

    private fun initMediaPlayer() {
        // The existing player and LibVLC are reused if present, so the player and every Media share
        // one LibVLC.
        libVLC = libVLC ?: LibVLC(service)
        // The listener is set again on each init and replaces the earlier one, so events are never
        // handled twice.
        mediaPlayer = (mediaPlayer ?: MediaPlayer(libVLC!!)).apply {
            setEventListener { event ->
                when (event.type) {
                    MediaPlayer.Event.Opening,
                    MediaPlayer.Event.Buffering,
                    MediaPlayer.Event.Stopped,
                    MediaPlayer.Event.EncounteredError,
                    MediaPlayer.Event.LengthChanged,
                    MediaPlayer.Event.ESAdded,
                    MediaPlayer.Event.ESDeleted,
                    MediaPlayer.Event.ESSelected -> {
                        _loaderVisible.value = true
                        Log.d("VLC2", "VLC Event ${event.type}")
                    }

                    MediaPlayer.Event.Playing -> {
                        setPlayerState()
                    }

                    MediaPlayer.Event.Paused,
                    MediaPlayer.Event.TimeChanged -> {
                        // Paused and TimeChanged refresh the notification only while
                        // event.timeChanged is below 7999.
                        if (event.timeChanged < 7999) {
                            notificationManager?.updateNotification(isPlaying)
                        }
                    }

                    MediaPlayer.Event.EndReached -> onCompletion()

                    MediaPlayer.Event.PositionChanged,
                    MediaPlayer.Event.SeekableChanged,
                    MediaPlayer.Event.PausableChanged,
                    MediaPlayer.Event.Vout -> {
                        // The flow is written and logged only when it changes from true to false.
                        if (_loaderVisible.value) {
                            _loaderVisible.value = false
                            Log.d("VLC1", "VLC Event -=-=-==--=-=-==-=-=--=-==-")
                        }
                    }

                    else -> {
                        _loaderVisible.value = true
                        Log.d("VLC3", "VLC Event Other: ${event.type}")
                    }
                }
            }

        }
        playCurrentMusic()
    }
    private fun playCurrentMusic() {
        mediaPlayer?.apply {
            // A failed lookup or a null libVLC lands in the catch block, which pushes the current
            // state without starting playback.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    // Get the streaming link using the getLinkPlayer function
                    val streamUrl = withContext(Dispatchers.IO) {
                        getLinkPlayer(service.applicationContext, currentMusic)
                    }
                    Log.e("Stream", "URL: $streamUrl")

                    // The player keeps the media after setMedia, so the local reference is
                    // released right away.
                    val media = Media(libVLC!!, Uri.parse(streamUrl.toString()))
                    setMedia(media)
                    media.release()
                    play()
                    setPlayerState()

                    // The resume position is read after the IO switch, so it sees the isRecentPlay
                    // value that setMusic sets. For example, previousTimePlayed 45000 seeks to
                    // 45000, and 800 starts from the beginning.
                    if (isRecentPlay && currentMusic.isRecently && currentMusic.previousTimePlayed > 1000) {
                        seekTo(currentMusic.previousTimePlayed)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    setPlayerState()
                }
            }
        }
    }

    /**
     * Without a player these report false and 0 instead of failing.
     */
    val isPlaying: Boolean
        get() = mediaPlayer?.isPlaying ?: false

    val duration: Long
        get() = mediaPlayer?.length ?: 0

    val currentPosition: Long
        get() = mediaPlayer?.time ?: 0

    fun setMusic(index: Int, list: List<MV> = listOf(), isRecent: Boolean = false) {
        CoroutineScope(Dispatchers.Main).launch {
            currentIndex = index
            musicList.clear()
            musicList.addAll(list)
            initMediaPlayer()
            this@MediaManager.isRecentPlay = isRecent
        }
    }
    /**
     * Replaces the list without touching the player, so the current playback goes on. The index
     * should point at the item that is playing.
     */
    fun updateMusic(index: Int, list: List<MV> = listOf()) {
        CoroutineScope(Dispatchers.Main).launch {
            currentIndex = index
            musicList.clear()
            musicList.addAll(list)
        }
    }

    /**
     * Common pattern of handling media-player state in single method
     */
    private fun setPlayerState() {
        // Notification and listener are refreshed together so both show the same isPlaying value.
        notificationManager?.updateNotification(isPlaying)

        service.playerListener?.updateOnChange()
    }

    /**
     * Play/Pause the media player..
     */
    fun playPause() {
        // With no player only the state refresh runs.
        mediaPlayer?.apply {
            if (isPlaying) {
                pause()
            } else {
                play()
            }
        }

        setPlayerState()
    }

    private var repeatMode: Int = REPEAT_NONE
    /**
     * For example, mode 5 is logged and stored as REPEAT_NONE.
     */
    fun setRepeatMode(mode: Int) {
        // if mode is not in range, set it as REPEAT_NONE.
        repeatMode = if (mode !in REPEAT_NONE..REPEAT_ALL) {
            Log.e(tag, "Invalid repeat mode: $mode")
            REPEAT_NONE
        } else mode
    }
    fun getRepeatMode(): Int = repeatMode

    /**
     * Seek music to given position.
     *
     * @param pos seek position.
     */
    fun seekTo(pos: Long) {
        // Sets the position in milliseconds, the same unit that currentPosition and duration use.
        mediaPlayer?.time = pos
        setPlayerState()
    }

    /**
     * play previous item if exists. else play last item
     */
    fun prev() {
        // This wraps backwards. With 4 items, index 0 becomes -1 and then 3.
        currentIndex -= 1
        currentIndex = if (currentIndex < 0) musicList.size - 1 else currentIndex

        playCurrentMusic()
    }

    /**
     * play next item if exists. else play first item
     */
    fun next() {
        CoroutineScope(Dispatchers.Main).launch {
            // This wraps forwards. With 4 items, index 3 becomes 4 and then 0.
            currentIndex += 1
            currentIndex = if (currentIndex >= musicList.size) 0 else currentIndex
            playCurrentMusic()
        }
    }

    /**
     * checks for current position out of bound
     *
     * @param pos position to check.
     * @return true if out of bound else false.
     */
    private fun isCurrentPositionOutOfBound(pos: Int): Boolean {
        // Returns true for a negative position or one at or past the list size.
        return !(pos in musicList.indices)
    }

    /**
     * release media player
     */
    fun release() {
        // The player is released before the LibVLC it was built on, and both are set to null so
        // later calls skip them.
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
        mediaPlayer?.release()
        mediaPlayer = null
        libVLC?.release()
        libVLC = null
        service.stopSelf()

        cancelSleepTimer()
    }

    /* Sleep Time */
    var sleepTimerDuration: Long = 0L
        private set
    private var sleepStartTime: Long = 0
    private var sleepRunnable: Runnable? = null
    private val sleepHandler = Handler(Looper.getMainLooper())
    /**
     * For example, 900 seconds becomes 900000 ms.
     */
    fun setSleepTimer(durationInSeconds: Long) {
        // Convert duration to milliseconds
        val durationInMillis = durationInSeconds * 1000

        // Cancel any previous sleep timer
        cancelSleepTimer()

        // Set the new sleep timer duration
        sleepTimerDuration = durationInMillis
        sleepStartTime = System.currentTimeMillis()

        // Schedule the sleep timer to pause playback after the specified duration
        sleepRunnable = Runnable {
            // The timer only pauses playback that is running, and then clears the timer state.
            mediaPlayer?.apply {
                if (isPlaying) {
                    playPause()
                    sleepTimerDuration = 0L
                    sleepStartTime = 0L
                }
            }
        }

        sleepHandler.postDelayed(sleepRunnable!!, durationInMillis)
    }
    /**
     * With duration 600000 and 200000 elapsed this returns 400000. When no timer is set, the start
     * time is 0, so the elapsed time is very large and the result is clamped to 0.
     */
    fun getRemainingSleepTime(): Long {
        val elapsed = System.currentTimeMillis() - sleepStartTime
        return (sleepTimerDuration - elapsed).coerceAtLeast(0L)
    }
    /**
     * Can be called when no timer is set; it just resets the fields.
     */
    fun cancelSleepTimer() {
        sleepRunnable?.let {
            sleepHandler.removeCallbacks(it)
            sleepRunnable = null
        }
        sleepStartTime = 0L
        sleepTimerDuration = 0L
    }

    /**
     * It handles the end of the current item according to the repeat mode:
     * REPEAT_NONE plays the next item or releases at the end of the list,
     * REPEAT_ONE replays the current item, REPEAT_ALL plays the next item.
     */
    private fun onCompletion() {
        when (repeatMode) {
            REPEAT_NONE -> {
                // With 3 items, index 1 moves on to index 2, and index 2 releases the player.
                if (currentIndex + 1 < musicList.size) {
                    next()
                } else {
                    release()
                }
            }
            REPEAT_ONE -> playCurrentMusic()
            REPEAT_ALL -> next()
            else -> release()
        }
        // After release the player is null, so this reports not playing.
        setPlayerState()

    }
}
