package com.obranix.music062024kotlin.Jobs

import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.obranix.music062024kotlin.Activity.MainActivity
import com.obranix.music062024kotlin.Coree.app.PlayerState
import com.obranix.music062024kotlin.Phone
import com.obranix.music062024kotlin.StandIns
import java.time.Duration
import org.junit.Rule
import org.robolectric.Shadows.shadowOf

/** The job tests' app: the stand-ins running, the phone's part done, MainActivity started as the launcher does. */
abstract class RunningApp {
    @get:Rule(order = 0)
    val standIns = StandIns()

    @get:Rule(order = 1)
    val phone = Phone()

    @get:Rule(order = 2)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * This is a getter, so every read reaches the current activity's view model.
     */
    protected val player get() = compose.activity.playerViewModel
    /**
     * This is rebuilt on every read; keep a local copy to compare before and after a change.
     */
    protected val queue get() = player.getListPlayer.value.map { it.title }

    /** Runs the main looper and the composition's clock (the screens' delays) until the condition holds. */
    protected fun waitFor(condition: () -> Boolean) = StandIns.waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // The compose clock runs apart from the looper, so both must move for the screens' delays
        // to pass.
        compose.mainClock.advanceTimeBy(50)
        condition()
    }

    /**
     * Fetching the nodes instead of asserting returns false when the text is absent rather than
     * throwing.
     */
    protected fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    protected fun playing(title: String) = waitFor {
        player.musicControllerUiState.currentSong?.title == title && player.musicControllerUiState.playerState == PlayerState.PLAYING
    }
}
