/*
 * Drives PlaylistViewModel as the playlist screens do, idling the main looper after each write. It
 * checks that listPlaylist and the isPlaylistExistsFlow flag follow creation, song adds, song
 * removal and deletion. It also checks that saving a playlist with songs fills
 * MusicRealmViewModel's list.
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

@RunWith(RobolectricTestRunner::class)
class PlaylistViewModelTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val song = MV(videoID = "fJ9rUzIMcZQ", title = "Bohemian Rhapsody", ownerText = "Queen")

    @Test
    fun savedPlaylistFollowsAddsAndDeletes() {
        val model = PlaylistViewModel()
        val playlist = Playlist(title = "Road trip")
        // Obtained before the playlist is saved, so its later true and false show that it follows
        // the store.
        val exists = model.isPlaylistExistsFlow(playlist.id)
        idle()
        assertFalse(exists.value)

        // As the "create new playlist" dialog does.
        model.addPlaylistToRealm(playlist.toPLRealm())
        idle()
        assertEquals("Road trip", model.listPlaylist.value.single().title)
        assertTrue(exists.value)

        model.addMusicToPlaylist(playlist.id, song)
        idle()
        assertEquals(listOf("Bohemian Rhapsody"), model.listPlaylist.value.single().listVideos.map { it.title })
        // Same videoID under another title: the list is expected to keep the first title, so adds
        // are matched by videoID and a repeat is ignored.
        model.addMusicToPlaylist(playlist.id, song.copy(title = "Bohemian Rhapsody (Live)"))
        idle()
        assertEquals(listOf("Bohemian Rhapsody"), model.listPlaylist.value.single().listVideos.map { it.title })

        // Removal takes the song's stored form, built here from the same MV.
        model.deleteMusicFromPlaylist(playlist.id, song.toMusicObject())
        idle()
        assertTrue(model.listPlaylist.value.single().listVideos.isEmpty())

        model.deletePlaylist(playlist.id)
        idle()
        assertTrue(model.listPlaylist.value.isEmpty())
        assertFalse(exists.value)
    }

    @Test
    fun savedPlaylistStoresItsSongsForTheLibrary() {
        val model = PlaylistViewModel()
        // A second model on the music table, used only to see the songs that the playlist save
        // writes there.
        val music = MusicRealmViewModel()
        // As a chart or searched playlist is saved: with its songs.
        val playlist = Playlist(title = "Top 50", listVideos = mutableListOf(song, MV(videoID = "hTWKbfoikeg", title = "Smells Like Teen Spirit")))
        model.addPlaylistToRealm(playlist.toPLRealm())
        idle()
        assertEquals(listOf("fJ9rUzIMcZQ", "hTWKbfoikeg"), model.listPlaylist.value.single().listVideos.map { it.videoID })
        // Order is checked in the playlist but not in the music list, hence the set.
        assertEquals(setOf("fJ9rUzIMcZQ", "hTWKbfoikeg"), music.listMusic.value.map { it.videoID }.toSet())
    }

    @Test
    fun aClearedModelNoLongerFollowsTheStore() {
        val model = clearedModel(PlaylistViewModel::class.java)
        // Written through another PlaylistViewModel after the first one's store was cleared.
        PlaylistViewModel().addPlaylistToRealm(Playlist(title = "Road trip").toPLRealm())
        idle()
        assertTrue(model.listPlaylist.value.isEmpty())
    }
}
