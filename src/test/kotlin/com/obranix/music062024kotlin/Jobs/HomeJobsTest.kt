/*
 * Starts the app through RunningApp and works Home as a user would: searching, opening searched
 * and home playlists and the charts. Each test then checks what plays, what is queued and what
 * Realm holds. The screen is fixed at 360 by 780 dp at xhdpi, because several taps are placed by
 * measured bounds or fixed dp offsets rather than by node. Each step waits with waitFor until its
 * text, player state or stored data shows, since loading is asynchronous.
 */
package com.obranix.music062024kotlin.Jobs

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import com.obranix.music062024kotlin.ModelData.MVRealm
import com.obranix.music062024kotlin.ModelData.PlaylistRealm
import com.obranix.privatemediaandroid.Extension.Folder_EXT
import io.realm.Realm
import java.io.File
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Home's jobs from the app's start: search, a searched playlist, a home playlist, the charts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class HomeJobsTest : RunningApp() {
    /** The round buttons beside a playlist's title, left to right: download, save, shuffle, play. */
    private fun tapPlaylistButton(besideText: String, index: Int) {
        // The top of the label line, used as the row's height.
        val y = compose.onNodeWithText(besideText).fetchSemanticsNode().boundsInRoot.top
        val button = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).fetchSemanticsNodes()
            .filter { abs(it.boundsInRoot.center.y - y) < 40.dp.value * compose.density.density }.sortedBy { it.boundsInRoot.left }[index]
        // The node was fetched, not matched, so the tap goes through the root at its centre.
        compose.onRoot().performTouchInput { click(button.boundsInRoot.center) }
    }

    private fun search(text: String) {
        // Home must have loaded before the search icon is there.
        waitFor { shows("Quick picks") }
        // The search icon at the top right.
        compose.onRoot().performTouchInput { click(Offset(width - 26.dp.toPx(), 20.dp.toPx())) }
        // The search field is the node that can take text.
        waitFor { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput(text)
        // The IME action submits the query.
        compose.onNode(hasSetTextAction()).performImeAction()
    }

    @Test
    fun aSearchFindsSongsAndATappedOnePlays() {
        search("Hearts")
        waitFor { shows("Paper Hearts") && shows("Silver Hearts") && shows("Golden Hearts") }
        compose.onNodeWithText("Silver Hearts").performClick()
        playing("Silver Hearts")
    }

    @Test
    fun aSearchedPlaylistOpensWithItsSongsAndPlays() {
        search("Hearts")
        waitFor { shows("Top 100 Songs Global") }
        compose.onNodeWithText("Top 100 Songs Global").performClick()
        waitFor { shows("28 songs") }
        // Index 3 is play, so the queue becomes the playlist's 28 songs.
        tapPlaylistButton("28 songs", 3)
        playing("Silver Streets")
        assertEquals(28, queue.size)
    }

    @Test
    fun aHomePlaylistOpensWithItsSongsAndIsSavedToTheLibrary() {
        waitFor { shows("Mixed for you") }
        // The first scrollable list is scrolled so that its third item, holding Chill Evening, is
        // composed before it is tapped.
        compose.onAllNodes(hasScrollAction())[0].performScrollToIndex(2)
        compose.onNodeWithText("Chill Evening").performClick()
        waitFor { shows("20 songs") && shows("Paper Roads") }
        // Index 1 saves the playlist; the wait then needs exactly one stored playlist with 20
        // videos, as singleOrNull gives null for none or for several.
        tapPlaylistButton("20 songs", 1)
        waitFor { Realm.getDefaultInstance().where(PlaylistRealm::class.java).findAll().singleOrNull()?.listVideos?.size == 20 }
        // Left for another app and back: its state is saved with the playlist handed to the screen.
        compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED).moveToState(Lifecycle.State.RESUMED)
        // The saved playlist must still be listed after the stop and resume.
        compose.onNodeWithText("Library").performClick()
        compose.onNodeWithText("Playlist").performClick()
        waitFor { shows("Chill Evening") }
    }

    @Test
    fun aHomePlaylistDownloadedIsListedInLocalAndPlaysFromTheDevice() {
        waitFor { shows("Mixed for you") }
        compose.onAllNodes(hasScrollAction())[0].performScrollToIndex(2)
        compose.onNodeWithText("Chill Evening").performClick()
        waitFor { shows("20 songs") }
        // Index 0 downloads, which first offers a Download Now button.
        tapPlaylistButton("20 songs", 0)
        waitFor { shows("Download Now") }
        compose.onNodeWithText("Download Now").performClick()
        // All 20 songs must be marked local before the Local list is opened.
        waitFor { Realm.getDefaultInstance().where(MVRealm::class.java).findAll().filter { it.isLocally }.size == 20 }
        compose.onNodeWithText("Library").performClick()
        compose.onNodeWithText("Local").performClick()
        waitFor { compose.onAllNodesWithContentDescription("More options").fetchSemanticsNodes().size >= 3 }
        // The newest local song by date; maxBy fails if none is local.
        val first = Realm.getDefaultInstance().where(MVRealm::class.java).findAll().filter { it.isLocally }.maxBy { it.date }
        compose.onAllNodesWithText(first.title)[0].performClick()
        playing(first.title)
        // Its file is in the app's media folder.
        assertTrue(File(compose.activity.getExternalFilesDir(null), Folder_EXT.folderMain + "/" + first.urlLocal).length() > 44)
    }

    @Test
    fun aSongsLookUpShowsItsLength() {
        waitFor { shows("Paper Hearts") }
        compose.onAllNodesWithContentDescription("more")[0].performClick()
        waitFor { shows("Look Up") }
        // The length may already show in the list, so the count before Look Up is the baseline
        // that the Information sheet must raise.
        val lengths = compose.onAllNodesWithText("2:38").fetchSemanticsNodes().size
        compose.onNodeWithText("Look Up").performClick()
        waitFor { shows("Information") }
        assertTrue(compose.onAllNodesWithText("2:38").fetchSemanticsNodes().size > lengths)
    }

    @Test
    fun aChartOpensFromHomeWithItsSongsAndATappedOnePlays() {
        waitFor { shows("Quick picks") }
        // The list is scrolled until View all is composed.
        compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText("View all"))
        compose.onNodeWithText("View all").performClick()
        waitFor { shows("30 songs") }
        compose.onNodeWithText("Midnight Streets").performClick()
        playing("Midnight Streets")
        // The whole chart of 30 songs is queued, not only the tapped one.
        assertEquals(30, queue.size)
    }
}
