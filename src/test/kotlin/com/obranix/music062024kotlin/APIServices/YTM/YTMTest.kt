/*
 * Builds YTM from the application context and the rule's view model, then checks the shelves
 * getHome leaves in ytmObject and the list getRelated returns.
 */
package com.obranix.music062024kotlin.APIServices.YTM

import androidx.test.core.app.ApplicationProvider
import com.obranix.music062024kotlin.StandIns
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** YouTube Music's home shelves and related songs, from the manifest's endpoints. */
@RunWith(RobolectricTestRunner::class)
class YTMTest {
    @get:Rule
    val standIns = StandIns()

    private fun ytm() = YTM(ApplicationProvider.getApplicationContext(), standIns.mainViewModel())

    @Test
    fun homeGivesEveryShelfAcrossContinuations() = runBlocking {
        val ytm = ytm()
        ytm.getHome()
        val shelves = ytm.ytmObject.value!!
        assertEquals(listOf("Quick picks", "Music videos for you", "Mixed for you", "Featured playlists", "Albums for you"),
            shelves.map { it.header.title })
        val song = shelves[0].contentsMV.first()
        assertEquals(listOf("yGJMuHbEL31", "Paper Hearts", "Nova Harbor", "2:38"), listOf(song.id, song.title, song.owner, song.duration))
        // Only the first two shelves carry songs in contentsMV. The mix, playlist and album
        // shelves hold their tiles in contentsPL, so their song counts are 0.
        assertEquals(listOf(8, 6, 0, 0, 0), shelves.map { it.contentsMV.size })
        // What each tile opens with: a mix by its playlist id, a playlist by browse id, an album by browse id and params
        val mix = shelves[2].contentsPL.first().header
        val playlist = shelves[3].contentsPL.first().header
        val album = shelves[4].contentsPL.first()
        // Fields a tile does not use come back as empty strings, not null.
        assertEquals(listOf("PLLvVSskUVINx_ZmQF9oGxLUczZ8XbFzUx", ""), listOf(mix.playlistID, mix.browserID))
        assertEquals(listOf("", "VLPLEcTl31uGQ_dFCGAtmNtc0mRau8URBfT5", ""), listOf(playlist.playlistID, playlist.browserID, playlist.params))
        assertEquals(listOf("Tidelines", "MPREb_zyL2Dvamh2V", "ggMIegYIARoCAQI%3D", "Album • Nova Harbor • 2023"),
            listOf(album.header.title, album.header.browserID, album.header.params, album.subtitle))
    }

    @Test
    fun relatedSongsStartWithTheSongThenItsArtist() = runBlocking {
        // The ten results begin with the requested video's own entry, Hollow Streets by Blue
        // Atlas.
        val related = ytm().getRelated("ILi8IHn5kxs", "")
        assertEquals(10, related.size)
        assertEquals(listOf("Hollow Streets", "Summer Fires", "Paper Roads", "Golden Roads"), related.take(4).map { it.title })
        assertEquals(listOf("Blue Atlas", "2:32"), related.first().let { listOf(it.owner, it.duration) })
    }
}
