/*
 * Saves a song through MusicRealmViewModel or RecentRealm and runs the main looper so the change
 * reaches the model's flows. It then reads the song back from listMusic and from the isFavorite
 * flag.
 */
package com.obranix.music062024kotlin.ModelData

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** Favourites and recent songs: both live in the MVRealm table that listMusic shows. */
@RunWith(RobolectricTestRunner::class)
class MusicRealmViewModelTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * JUnit builds a new test instance for each method, so the flag and date one test sets on this
     * song don't carry over to another.
     */
    private val music = MV(videoID = "kJQP7kiw5Fk", title = "Despacito", ownerText = "Luis Fonsi", lengthText = "4:42")

    @Test
    fun favouriteShowsInListAndFlagFollows() {
        val model = MusicRealmViewModel()
        // Taken before any save and read again after each write, so it has to follow the store
        // rather than hold its first value.
        val isFavorite = model.isFavorite(music.videoID)
        idle()
        assertFalse(isFavorite.value)

        // As the heart button does: flip the flag, stamp the date, save.
        music.isFavorite = true
        music.date = Date()
        model.addMusicToRealm(music.toMusicObject())
        idle()
        val stored = model.listMusic.value.single()
        assertEquals("Despacito", stored.title)
        assertTrue(stored.isFavorite)
        assertTrue(isFavorite.value)

        music.isFavorite = false
        // Saving the same videoID again is expected to update the one row, not add a second, as
        // the single() below requires.
        model.addMusicToRealm(music.toMusicObject())
        idle()
        assertFalse(model.listMusic.value.single().isFavorite)
        assertFalse(isFavorite.value)
    }

    @Test
    fun recentSongKeepsItsPlayedPosition() {
        val model = MusicRealmViewModel()
        idle()
        // As the player's addToRecent does.
        val songRealm = music.toMusicObject()
        songRealm.date = Date()
        songRealm.isRecently = true
        songRealm.previousTimePlayed = 73_000L
        // Written without the model; the test expects listMusic to show it anyway, with the played
        // position kept.
        RecentRealm.addMusicToRealm(songRealm)
        idle()
        val stored = model.listMusic.value.single()
        assertEquals(music.videoID, stored.videoID)
        assertTrue(stored.isRecently)
        assertEquals(73_000L, stored.previousTimePlayed)
    }

    @Test
    fun aClearedModelNoLongerFollowsTheStore() {
        // The store is cleared before the write, so the list is expected to stay empty.
        val model = clearedModel(MusicRealmViewModel::class.java)
        RecentRealm.addMusicToRealm(music.toMusicObject())
        idle()
        assertTrue(model.listMusic.value.isEmpty())
    }
}
