package com.obranix.music062024kotlin.Player

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.obranix.music062024kotlin.Coree.app.MusicEvent
import com.obranix.music062024kotlin.Coree.app.PlayerState
import com.obranix.music062024kotlin.Coree.data.PlayerRepository
import com.obranix.music062024kotlin.Coree.di.PlayerModule
import com.obranix.music062024kotlin.Coree.service.PlayerListener
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.MVRealm
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.ModelData.toMusicNormal
import com.obranix.music062024kotlin.StandIns
import com.obranix.music062024kotlin.handOverPlayerService
import com.obranix.privatemediaandroid.Extension.Folder_EXT
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Playback as the screens drive it: PlayerViewModel -> PlayerService -> MediaManager -> libVLC. */
@RunWith(RobolectricTestRunner::class)
class PlayerViewModelTest {
    /**
     * Rules run before setUp, so the host properties are set before the repository is built.
     */
    @get:Rule
    val standIns = StandIns()

    // Songs of the YouTube stand-in's catalogue, 158, 203 and 249 seconds long.
    private val a = MV(videoID = "yGJMuHbEL31", title = "Paper Hearts", ownerText = "Nova Harbor")
    private val b = MV(videoID = "2HPcHyGcFRl", title = "Midnight Fires", ownerText = "The Paper Lanterns")
    private val c = MV(videoID = "nXNYvMIHa-2", title = "Summer Roads", ownerText = "Mira Sol")
    private val songs = listOf(a, b, c)

    private lateinit var app: Application
    private lateinit var vm: PlayerViewModel
    private val state get() = vm.musicControllerUiState
    /**
     * Throws when the view model has no media player, as after the last song ends with repeat off;
     * it is only read while a song is loaded.
     */
    private val time get() = vm.getMediaPlayer()!!.time

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // Must run before setMusic binds the service.
        handOverPlayerService(app)
        // The graph Hilt builds for MainActivity's PlayerViewModel.
        vm = PlayerViewModel(PlayerRepository(app, PlayerModule.providesPlayerBuilder(app)), app)
    }

    /** Runs the main looper, its clock included, until the condition holds. */
    private fun waitFor(condition: () -> Boolean) = StandIns.waitFor { advance(10); condition() }

    /**
     * Moves the looper's clock by ms and runs what falls due, which the tests count as played
     * time. For example, advance(5_000) after the start gives a time of 5000 to 5300.
     */
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Compares videoIDs, not whole MV objects, so copies rebuilt from the store still match.
     */
    private fun playing(song: MV) = state.currentSong?.videoID == song.videoID && state.playerState == PlayerState.PLAYING

    /** As a screen's tap, with MainScreen's listener set once the service is bound. */
    private fun play(index: Int, list: List<MV> = songs, isRecent: Boolean = false) {
        vm.setMusic(index, list, isRecent)
        // The service exists only once bound, so the listener is set after this wait. PLAYING is
        // awaited only once the listener is in place to refresh the state.
        waitFor { vm.getMBound().value }
        vm.service?.setListener(object : PlayerListener {
            override fun updateOnChange() = vm.updatePlayingStatus()
        })
        waitFor { playing(list[index]) }
    }

    /** Plays the current song to its end, as the player's clock does. */
    private fun toEnd() = advance(state.totalDuration - time + 300)

    @Test
    fun setMusicBindsTheServiceAndPlaysTheFirstSong() {
        play(0)
        assertEquals(a, state.currentSong)
        assertEquals(158_000L, state.totalDuration)
        assertEquals(songs, vm.getListPlayer.value)
        advance(5_000)
        assertTrue(time in 5_000L..5_300L)
    }

    @Test
    fun pauseAndResume() {
        play(0)
        vm.onEvent(MusicEvent.PauseResumeSong)
        waitFor { state.playerState == PlayerState.PAUSED }
        val pausedAt = time
        advance(3_000)
        assertEquals(pausedAt, time)

        vm.onEvent(MusicEvent.PauseResumeSong)
        waitFor { state.playerState == PlayerState.PLAYING }
        advance(3_000)
        assertTrue(time >= pausedAt + 3_000)
    }

    @Test
    fun nextAndPreviousWrapAtTheEnds() {
        play(0)
        // Back from the first song wraps to the last, c, and next from c wraps to a.
        vm.onEvent(MusicEvent.SkipToPreviousSong)
        waitFor { playing(c) }
        assertEquals(249_000L, state.totalDuration)
        vm.onEvent(MusicEvent.SkipToNextSong)
        waitFor { playing(a) }
        vm.onEvent(MusicEvent.SkipToNextSong)
        waitFor { playing(b) }
    }

    @Test
    fun seekMovesThePlayingPosition() {
        play(0)
        vm.onEvent(MusicEvent.SeekSongToPosition(60_000L))
        // Read without waiting: the seek is expected to update the state at once.
        assertEquals(60_000L, state.currentPosition)
        advance(1_000)
        assertTrue(time in 61_000L..61_300L)
    }

    @Test
    fun endOfSongFollowsTheRepeatMode() {
        play(1)
        // Mode 1 replays the same song from its start, and mode 2 moves on and wraps from c to a.
        // Mode 0 moves on, but after the last song it pauses and releases the media player.
        vm.setRepeat(1)
        toEnd()
        waitFor { playing(b) }
        assertTrue(time < 1_000L)

        vm.setRepeat(2)
        toEnd()
        waitFor { playing(c) }
        toEnd()
        waitFor { playing(a) }

        vm.setRepeat(0)
        toEnd()
        waitFor { playing(b) }
        vm.onEvent(MusicEvent.SkipToNextSong)
        waitFor { playing(c) }
        toEnd()
        waitFor { state.playerState == PlayerState.PAUSED }
        assertNull(vm.getMediaPlayer())
    }

    @Test
    fun addToQueuePutsTheSongRightAfterTheCurrentOne() {
        val d = MV(videoID = "6umfXfKm-r5", title = "Wild Echoes", ownerText = "Echo Valley")
        play(0)
        vm.addToQueue(d)
        // a is current at index 0, so d goes in at index 1 and next plays it.
        waitFor { vm.getListPlayer.value == listOf(a, d, b, c) }
        vm.onEvent(MusicEvent.SkipToNextSong)
        waitFor { playing(d) }
    }

    @Test
    fun sleepTimerPausesAfterItsTime() {
        play(0)
        // 60 seconds: the asserts bracket the pause between 59 and 61 seconds and expect the
        // remaining duration back at 0.
        vm.setSleepTimer(60)
        advance(59_000)
        assertEquals(PlayerState.PLAYING, state.playerState)
        advance(2_000)
        assertEquals(PlayerState.PAUSED, state.playerState)
        assertEquals(0L, vm.getSleepTimerDuration())
    }

    @Test
    fun setRateChangesTheSpeed() {
        play(0)
        vm.setRate(1.5f)
        waitFor { vm.getRate() == 1.5f }
        val from = time
        advance(2_000)
        // At 1.5x, 2000 ms of clock is 3000 ms of song; the upper bound leaves 400 ms of slack.
        assertTrue(time - from in 3_000L..3_400L)
    }

    @Test
    fun playedSongIsStoredInRecentAndResumesFromThere() {
        play(0)
        // Leaving a at 42000 ms is what its recent row should record.
        vm.onEvent(MusicEvent.SeekSongToPosition(42_000L))
        vm.onEvent(MusicEvent.SkipToNextSong)
        waitFor { playing(b) }

        // As the Recent screen reads it and plays a row.
        val recentModel = MusicRealmViewModel()
        // The recent row shows up later than the skip, so the new model waits for it.
        waitFor { recentModel.listMusic.value.any { it.videoID == a.videoID } }
        val recent = recentModel.listMusic.value.filter { it.isRecently }
        val stored = recent.single()
        assertEquals(42_000L, stored.previousTimePlayed)
        assertEquals("158000", stored.lengthText)

        // Plays the stored rows as MV again; with isRecent, the song is expected to resume at its
        // stored position.
        play(0, recent.map(MVRealm::toMusicNormal), isRecent = true)
        waitFor { time >= 42_000L }
        assertTrue(time < 43_000L)
    }

    @Test
    fun downloadedSongPlaysFromItsFile() {
        // A one-second WAV saved where downloads go, under a name the stand-in doesn't serve.
        val rate = 8000
        // 8000 one-byte mono samples at 8000 per second after the 44-byte header make one second,
        // hence the 1000 ms expected below.
        val wav = java.nio.ByteBuffer.allocate(44 + rate).order(java.nio.ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + rate).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(rate).putInt(rate).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(rate).array()
        File(File(app.getExternalFilesDir(null), Folder_EXT.folderMain).apply { mkdirs() }, "song.wav").writeBytes(wav)
        play(0, listOf(MV(videoID = "downloaded", urlLocal = "song.wav", isLocally = true)))
        assertEquals(1_000L, state.totalDuration)
    }
}
