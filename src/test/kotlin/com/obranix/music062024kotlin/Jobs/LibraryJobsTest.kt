/*
 * Starts the app through RunningApp and works the Library tab. It covers favourites marked on Home
 * or from the add-songs sheet, and a playlist stored in Realm and then played, edited, renamed and
 * deleted. It also covers the Recent list and a song uploaded to the Wi-Fi import page. Songs
 * reach the Library either by being played first, as playTwoSongsAndOpenLibrary does, or by being
 * written to Realm directly. Taps that have no node of their own are placed by measured bounds,
 * and results are checked on screen or in Realm after waitFor.
 */
package com.obranix.music062024kotlin.Jobs

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.espresso.Espresso
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.Playlist
import com.obranix.music062024kotlin.ModelData.PlaylistRealm
import com.obranix.music062024kotlin.ModelData.PlaylistViewModel
import com.obranix.music062024kotlin.ModelData.toPLRealm
import com.obranix.music062024kotlin.screen
import io.realm.Realm
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The Library's jobs from the app's start: favourites, saved playlists, recent songs, songs on the device. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LibraryJobsTest : RunningApp() {
    /**
     * Waits for the tab's label, taps its first match since the text can show more than once, then
     * waits for the Library's Local entry.
     */
    private fun library() {
        waitFor { shows("Library") }
        compose.onAllNodesWithText("Library")[0].performClick()
        waitFor { shows("Local") }
    }

    /** Paper Hearts then Midnight Fires played from Home, so Paper Hearts is stored in Recent; then the Library tab. */
    private fun playTwoSongsAndOpenLibrary() {
        waitFor { shows("Midnight Fires") }
        compose.onAllNodesWithText("Paper Hearts")[0].performClick()
        playing("Paper Hearts")
        compose.onAllNodesWithText("Midnight Fires")[0].performClick()
        playing("Midnight Fires")
        // Ends on the Library with both songs played.
        library()
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    fun aSongMadeFavouriteOnHomeShowsInFavoriteAndPlays() {
        waitFor { shows("Paper Hearts") }
        // The first "more" is the first song's menu on Home.
        compose.onAllNodesWithContentDescription("more")[0].performClick()
        waitFor { shows("Favourite") }
        compose.onNodeWithText("Favourite").performClick()
        // Back closes the menu so the tabs can be reached.
        Espresso.pressBack()
        library()
        compose.onNodeWithText("Favorite").performClick()
        // The count shows the one marked song.
        waitFor { shows("1 songs") }
        compose.onNodeWithText("Paper Hearts").performClick()
        playing("Paper Hearts")
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    fun aStoredSongIsAddedToFavoriteFromItsAddSongsSheet() {
        playTwoSongsAndOpenLibrary()
        compose.onNodeWithText("Favorite").performClick()
        // The Favorite list starts empty, so the added song must come from the sheet.
        waitFor { shows("0 songs") }
        compose.onNodeWithText("Add songs").performClick()
        waitFor { shows("Close") && shows("Paper Hearts") }
        // The add icon at the end of the song's row in the sheet.
        val row = compose.onAllNodesWithText("Paper Hearts").onLast()
        // The last match is taken as the sheet's row.
        val left = row.fetchSemanticsNode().boundsInRoot.left
        // The x mirrors the row's left inset from the right edge and then moves 30 dp further in:
        // on a 720 px window with the text at 40 px, that is 720 - 40 - 60 = 620 px, at the row's
        // own height.
        row.performTouchInput { click(Offset(compose.activity.window.decorView.width - left - 30.dp.toPx(), center.y)) }
        waitFor { shows("1 songs") }
    }

    /** With no width given: under Robolectric a text field in a dialog lays out without end on a given width (robolectric#8460). */
    @Test
    fun aSavedPlaylistOpensFromLibraryPlaysLosesASongAndIsRenamedThenDeleted() {
        // Saved as the full player's "Playlist" sheet saves it.
        val playlist = Playlist(title = "Evening", listVideos = mutableListOf(
            MV(videoID = "yGJMuHbEL31", title = "Paper Hearts", ownerText = "Nova Harbor"),
            MV(videoID = "2HPcHyGcFRl", title = "Midnight Fires", ownerText = "The Paper Lanterns")))
        // Stored straight into Realm before the Library is opened, so no playback is needed.
        PlaylistViewModel().addPlaylistToRealm(playlist.toPLRealm())
        library()
        compose.onNodeWithText("Playlist").performClick()
        waitFor { shows("Evening") }
        compose.onNodeWithText("Evening").performClick()
        waitFor { shows("2 songs") }
        // The big round button plays the playlist.
        val play = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).fetchSemanticsNodes()
            .maxBy { it.boundsInRoot.width }
        compose.onRoot().performTouchInput { click(play.boundsInRoot.center) }
        playing("Paper Hearts")
        // Both songs are queued in the playlist's order.
        assertEquals(listOf("Paper Hearts", "Midnight Fires"), queue)

        // Midnight Fires taken out from its row's options, once the labelled dialog confirms it.
        val song = compose.onNodeWithText("Midnight Fires").fetchSemanticsNode().boundsInRoot.center.y
        // The options button nearest to the song's row by vertical centre.
        val more = compose.onAllNodesWithContentDescription("More options").fetchSemanticsNodes().minBy { abs(it.boundsInRoot.center.y - song) }
        compose.onRoot().performTouchInput { click(more.boundsInRoot.center) }
        waitFor { shows("Remove from playlist") }
        compose.onNodeWithText("Remove from playlist").performClick()
        waitFor { shows("Cancel") }
        // Waiting for Cancel makes sure the dialog is open; the exact text "Remove" does not match
        // the menu item "Remove from playlist".
        compose.onNodeWithText("Remove").performClick()
        waitFor { shows("1 songs") }

        // The first options button is the one whose menu holds Edit Playlist.
        compose.onAllNodesWithContentDescription("More options")[0].performClick()
        compose.onNodeWithText("Edit Playlist").performClick()
        waitFor { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        screen(compose.activity, "rename")
        compose.onNode(hasSetTextAction()).performTextReplacement("Night")
        // The last OK is the dialog's.
        compose.onAllNodesWithText("OK").onLast().performClick()
        // The new title must reach Realm, not only the screen.
        waitFor { Realm.getDefaultInstance().where(PlaylistRealm::class.java).findFirst()?.title == "Night" }

        compose.onAllNodesWithContentDescription("More options")[0].performClick()
        compose.onNodeWithText("Delete from Library").performClick()
        // The last Delete is the confirming button.
        compose.onAllNodesWithText("Delete").onLast().performClick()
        // No playlist is left in Realm.
        waitFor { Realm.getDefaultInstance().where(PlaylistRealm::class.java).findAll().isEmpty() }
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    fun aSongPlayedBeforeTheCurrentOneShowsInRecentUntilRemoved() {
        playTwoSongsAndOpenLibrary()
        // Paper Hearts, played before the current song, is listed in Recent.
        waitFor { shows("Paper Hearts") }
        compose.onNodeWithText("Paper Hearts").performClick()
        playing("Paper Hearts")
        // Remove all clears Recent once Yes confirms it.
        compose.onNodeWithText("Remove all").performClick()
        compose.onNodeWithText("Yes").performClick()
        waitFor { shows("Your Recent is empty !!") }
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    fun aSongSentOverWifiIsListedInLocalPlaysFromItsFileAndIsDeleted() {
        library()
        // The topmost node with the Button role is the plus button.
        val plus = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).fetchSemanticsNodes()
            .minBy { it.boundsInRoot.top }
        compose.onRoot().performTouchInput { click(plus.boundsInRoot.center) }
        waitFor { shows("Import from Wi-Fi") }
        compose.onNodeWithText("Import from Wi-Fi").performClick()
        // The page's address is shown once its server runs.
        waitFor { compose.onAllNodesWithText("http://", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // The text of the first node containing it.
        val address = compose.onAllNodesWithText("http://", substring = true).fetchSemanticsNodes()[0].config[SemanticsProperties.Text][0].text
        // A browser on the same Wi-Fi sends a song (the port is the one shown; the address is this machine's).
        val song = URL("${standIns.address}/audio/yGJMuHbEL31.wav").readBytes()
        // Marks where each part of the multipart body starts and ends.
        val boundary = "----upload"
        // Only the port is taken from the shown address, as the text after its last colon, and the
        // request goes to this machine.
        val conn = URL("http://127.0.0.1:" + address.substringAfterLast(":")).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        conn.outputStream.use {
            // One form part named file, holding the song as a WAV file.
            it.write("--$boundary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"paper hearts.wav\"\r\nContent-Type: audio/wav\r\n\r\n".toByteArray())
            it.write(song)
            // The boundary with a trailing -- closes the body.
            it.write("\r\n--$boundary--\r\n".toByteArray())
        }
        // Reading the status sends the request, and 200 means the upload was taken.
        assertEquals(200, conn.responseCode)
        // The received file is listed by its .wav name.
        waitFor { compose.onAllNodesWithText(".wav", substring = true).fetchSemanticsNodes().isNotEmpty() }
        screen(compose.activity, "wifi")
        compose.onNodeWithContentDescription("Back").performClick()
        waitFor { shows("Local") }
        compose.onNodeWithText("Local").performClick()
        waitFor { compose.onAllNodesWithText(".wav", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // The file's name as the Local list shows it.
        val name = compose.onAllNodesWithText(".wav", substring = true).fetchSemanticsNodes()[0].config[SemanticsProperties.Text][0].text
        compose.onNodeWithText(name).performClick()
        playing(name)
        // A cut-short upload would report a shorter length.
        assertTrue(player.getMediaPlayer()!!.length > 150_000)
        // Deleted from its options.
        compose.onAllNodesWithContentDescription("More options")[0].performClick()
        waitFor { shows("Delete") }
        compose.onNodeWithText("Delete").performClick()
        // The menu item and the confirm dialog's button both read Delete; the last one is the
        // button.
        waitFor { compose.onAllNodesWithText("Delete").fetchSemanticsNodes().size == 2 }
        compose.onAllNodesWithText("Delete").onLast().performClick()
        // The empty message shows once the file is gone.
        waitFor { shows("No songs on this device yet") }
    }
}
