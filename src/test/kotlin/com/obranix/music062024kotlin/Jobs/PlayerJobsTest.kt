/*
 * Starts the app through RunningApp, plays songs from Home and works the mini and full player. It
 * covers seeking, the control row, repeat and shuffle, the notification, the queue sheet, speed,
 * the equalizer, the sleep timer, favourites, sharing and adding to playlists. Most tests begin
 * with playAll, which queues Quick picks with Paper Hearts, Midnight Fires and Summer Roads first,
 * and then open the full player from the mini player. Controls without their own node are tapped
 * at dp offsets or fractions of the width, which rely on the screen size set per test. Time-based
 * steps move Robolectric's main looper clock on instead of waiting.
 */
package com.obranix.music062024kotlin.Jobs

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick

import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import com.obranix.music062024kotlin.Coree.app.PlayerState
import com.obranix.music062024kotlin.ModelData.MVRealm
import com.obranix.music062024kotlin.ModelData.PlaylistRealm
import com.obranix.music062024kotlin.screen
import com.obranix.webviewcompose.LockScreen.SharedPrefKey
import io.realm.Realm
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The player's jobs from the app's start: a song tapped on Home plays, and the full player's controls act on it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayerJobsTest : RunningApp() {
    private fun openFullPlayer() {
        // The last Paper Hearts node is the mini player's title; Off Timer shows in the full
        // player.
        compose.onAllNodesWithText("Paper Hearts").onLast().performClick()
        waitFor { shows("Off Timer") }
    }

    /** Quick picks played with the shelf's "play all" button. */
    private fun playAll() {
        waitFor { shows("Quick picks") }
        // The first clickable child of the label's parent is the shelf's play all button.
        compose.onNodeWithText("Quick picks").onParent().onChildren().filter(hasClickAction()).onFirst().performClick()
        waitFor { player.musicControllerUiState.playerState == PlayerState.PLAYING }
        // The first three queued songs follow the shelf's order.
        assertEquals(listOf("Paper Hearts", "Midnight Fires", "Summer Roads"), queue.take(3))
    }

    private fun playAllAndOpenFullPlayer() {
        playAll()
        openFullPlayer()
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    fun aSongTappedOnHomePlaysAndTheMiniPlayerOpensAndClosesTheFullPlayer() {
        waitFor { shows("Paper Hearts") }
        compose.onAllNodesWithText("Paper Hearts")[0].performClick()
        // Waits for the player to report playing.
        waitFor { player.musicControllerUiState.playerState == PlayerState.PLAYING }
        assertEquals("Paper Hearts", player.musicControllerUiState.currentSong?.title)
        openFullPlayer()
        compose.onNodeWithText("2:38").assertExists() // the song's length
        // The progress slider seeks.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[0].performSemanticsAction(SemanticsActions.SetProgress) { it(60_000f) }
        // The seek is done once the time has reached 60 000 and the loader is hidden.
        waitFor { player.getMediaPlayer()!!.time >= 60_000 && player.isloaderVisible()?.value == false }
        screen(compose.activity, "full-player")
        // The chevron at the top left collapses it.
        compose.onRoot().performTouchInput { click(Offset(20.dp.toPx(), 25.dp.toPx())) }
        waitFor { !shows("Off Timer") }
        // Collapsing the player leaves playback going.
        assertEquals(PlayerState.PLAYING, player.musicControllerUiState.playerState)
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    fun theControlsPauseSkipRepeatAndShuffle() {
        playAllAndOpenFullPlayer()
        // The control row, left to right: repeat, previous, play/pause, next, shuffle.
        val y = compose.onNodeWithContentDescription("Repeat Icon").fetchSemanticsNode().boundsInRoot.center.y
        // Each control is tapped at a fraction of the width on the repeat icon's line: at 720 px,
        // index 2 is play/pause at 360 px and index 4 is shuffle at about 641 px.
        fun tap(i: Int) = compose.onRoot().performTouchInput { click(Offset(width * listOf(0.11f, 0.32f, 0.5f, 0.68f, 0.89f)[i], y)) }
        // Play/pause twice: paused, then playing again.
        tap(2)
        waitFor { player.musicControllerUiState.playerState == PlayerState.PAUSED }
        tap(2)
        waitFor { player.musicControllerUiState.playerState == PlayerState.PLAYING }
        // Next moves to the second song, and previous goes back to the first.
        tap(3)
        waitFor { player.musicControllerUiState.currentSong?.title == "Midnight Fires" }
        tap(1)
        waitFor { player.musicControllerUiState.currentSong?.title == "Paper Hearts" }
        // Repeat one: at its end the song starts again.
        compose.onNodeWithContentDescription("Repeat Icon").performTouchInput { click() }
        waitFor { player.getRepeat() == 1 }
        // 159 s of looper time passes the song's 2:38, which is 158 s, so it reaches its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(159))
        // With repeat one, the same song is current again and its time has restarted below a
        // minute.
        waitFor { player.musicControllerUiState.currentSong?.title == "Paper Hearts" && player.getMediaPlayer()!!.time in 1..60_000 }
        // Shuffle keeps the current song first and the same songs.
        val before = queue
        tap(4)
        // Waits for the shuffled order.
        waitFor { queue != before }
        assertEquals("Paper Hearts", queue[0])
        // Sorting both lists compares the songs without their order.
        assertEquals(before.sorted(), queue.sorted())
    }

    @Test
    fun theNotificationShowsTheSongWhilePlayingAndStaysWhenPaused() {
        playAll()
        // The shadow lists the notifications posted by the app.
        val notifications = shadowOf(ApplicationProvider.getApplicationContext<Application>().getSystemService(NotificationManager::class.java))
        // single fails unless exactly one notification is posted.
        fun shown() = notifications.allNotifications.single()
        assertEquals("Paper Hearts", shown().extras.getString(Notification.EXTRA_TITLE))
        // While playing, the notification is marked ongoing.
        assertTrue(shown().flags and Notification.FLAG_ONGOING_EVENT != 0)
        compose.onNodeWithContentDescription("Pause").performClick() // the mini player
        // Pausing clears the ongoing flag but keeps the notification with the same title.
        waitFor { shown().flags and Notification.FLAG_ONGOING_EVENT == 0 }
        assertEquals("Paper Hearts", shown().extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    fun theQueueSheetReordersByDragAndRemovesASong() {
        playAllAndOpenFullPlayer()
        // The queue icon at the top right of the full player.
        compose.onRoot().performTouchInput { click(Offset(width - 20.dp.toPx(), 25.dp.toPx())) }
        waitFor { shows("Playing next") }
        screen(compose.activity, "queue")
        // A long press on "Summer Roads" (third), then a drag up past "Midnight Fires".
        compose.onAllNodesWithText("Summer Roads").onLast().performTouchInput {
            down(center)
            // Holding for 1000 ms of event time makes the touch a long press.
            advanceEventTime(1000)
            // Ten moves of an eighth of the node's height each go 1.25 heights up, past the row
            // above.
            repeat(10) { moveBy(Offset(0f, -height / 8f)) }
            up()
        }
        // Summer Roads now comes before Midnight Fires.
        waitFor { queue.take(3) == listOf("Paper Hearts", "Summer Roads", "Midnight Fires") }
        // The trash at the row's end removes the song.
        compose.onAllNodesWithText("Midnight Fires").onLast().performTouchInput { click(Offset(width - 20.dp.toPx(), center.y)) }
        waitFor { "Midnight Fires" !in queue }
        // One song fewer, so the queue held eight.
        assertEquals(7, queue.size)
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    fun theSpeedSheetChangesThePlaybackRate() {
        playAllAndOpenFullPlayer()
        compose.onNodeWithText("Speed").performClick()
        waitFor { shows("Speed x1.00") }
        // The second slider is the speed sheet's, because the progress slider comes first.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[1].performSemanticsAction(SemanticsActions.SetProgress) { it(1.5f) }
        waitFor { player.getRate() == 1.5f }
        compose.onNodeWithText("Reset").performClick()
        // Reset restores 1x and then hides itself.
        waitFor { player.getRate() == 1f && !shows("Reset") }
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    fun theEqualizerSwitchedOnSavesAndAppliesAPreset() {
        playAllAndOpenFullPlayer()
        compose.onNodeWithText("EQ").performClick()
        waitFor { shows("Equalizer") }
        // The first clickable child of the Equalizer title's parent is the switch.
        compose.onNodeWithText("Equalizer").onParent().onChildren().filter(hasClickAction()).onFirst().performClick()
        compose.onNodeWithText("Rock").performClick()
        compose.onNodeWithText("Save").performClick()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Saving stores the switch state, and the preset's values as text.
        assertTrue(SharedPrefKey.getPreBoolean(app, "is_equalizer", false))
        assertEquals("[4.0, 3.0, 4.0, 1.0, -2.0, -2.0, 0.0, 4.0, 4.0, 4.0, 4.0]", SharedPrefKey.getPreString(app, "key_equalizer", ""))
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    fun theSleepTimerPausesPlaybackWhenItEnds() {
        playAllAndOpenFullPlayer()
        compose.onNodeWithText("Off Timer").performClick()
        waitFor { shows("Start") }
        compose.onNodeWithText("Start").performClick() // one minute, the picker's first choice
        // A remaining time above zero shows that the timer started.
        waitFor { (player.getRemainingSleepTime() ?: 0) > 0 }
        // 61 s passes the one minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        waitFor { player.musicControllerUiState.playerState == PlayerState.PAUSED }
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    fun theHeartMakesTheSongAFavouriteAndLinkSharesIt() {
        playAllAndOpenFullPlayer()
        // The heart beside the title.
        val title = compose.onAllNodesWithText("Paper Hearts").onLast().fetchSemanticsNode().boundsInRoot
        // Tapped 32 dp in from the right, at the title's bottom edge.
        compose.onRoot().performTouchInput { click(Offset(width - 32.dp.toPx(), title.bottom)) }
        // The favourite flag is checked in Realm.
        waitFor { Realm.getDefaultInstance().where(MVRealm::class.java).equalTo("videoID", "yGJMuHbEL31").findFirst()?.isFavorite == true }

        compose.onNodeWithText("Link").performClick()
        // The share goes out as a chooser wrapping the share intent.
        val chooser = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The shared text is built from the song's video ID.
        assertEquals("https://www.youtube.com/watch?v=yGJMuHbEL31", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** With no width given: under Robolectric a text field in a dialog lays out without end on a given width (robolectric#8460). */
    @Test
    @Config(qualifiers = "h780dp")
    fun thePlaylistSheetSavesTheSongToNewPlaylistsWhoseTicksStayTheirOwnUnderTheSearch() {
        playAllAndOpenFullPlayer()
        compose.onNodeWithText("Playlist").performClick()
        // Both playlists are made through the same create dialog.
        for (name in listOf("Evening", "Morning")) {
            waitFor { shows("Create new playlist") }
            compose.onNodeWithText("Create new playlist").performClick()
            waitFor { shows("Playlist name") }
            compose.onNodeWithText("Playlist name").performTextInput(name)
            compose.onNodeWithText("OK").performClick()
            waitFor { shows(name) }
        }
        // Evening is ticked before the search.
        compose.onNodeWithText("Evening").performClick()
        // The search leaves Morning alone in the first row, not ticked: the user ticks it too.
        compose.onNodeWithText("Search").performTextInput("Morn")
        waitFor { !shows("Evening") }
        compose.onNodeWithText("Morning").performClick()
        // Done saves the ticks.
        compose.onNodeWithText("Done").performClick()
        waitFor {
            // Each playlist holds Paper Hearts once, so Evening's tick survived the search that
            // hid it.
            Realm.getDefaultInstance().where(PlaylistRealm::class.java).findAll().map { it.title to it.listVideos.map { it.title } }.toSet() ==
                setOf("Evening" to listOf("Paper Hearts"), "Morning" to listOf("Paper Hearts"))
        }
    }
}
