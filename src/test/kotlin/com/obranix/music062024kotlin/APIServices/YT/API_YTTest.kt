/*
 * Runs the API_YT entry points against the catalogue served through the StandIns rule and checks
 * the titles, order and fields of what comes back. The playlist fetches are checked by total count
 * and last title, which the test names tie to reading the continuation. The trending tests cover a
 * page holding no usable data and the parsing of one entry built by hand.
 */
package com.obranix.music062024kotlin.APIServices.YT

import com.obranix.music062024kotlin.ModelData.Playlist
import com.obranix.music062024kotlin.StandIns
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search, playlists and albums from YouTube (the stand-in's catalogue). */
@RunWith(RobolectricTestRunner::class)
class API_YTTest {
    @get:Rule
    val standIns = StandIns()

    /**
     * One playlist id serves all three playlist fetches; the browse-id form adds the VL prefix to
     * it.
     */
    private val chart = "PL4fGSI1pDJn69On1f-8NAvX_CYlx7QyZc"

    @Test
    fun videoSearchGivesTheMatchingSongs() = runBlocking {
        val found = API_YT.SEARCH_VIDEO("hollow").MVs
        assertEquals(listOf("Hollow Streets", "Hollow Roads", "Hollow Skies"), found.map { it.title })
        val first = found.first()
        assertEquals(listOf("ILi8IHn5kxs", "Blue Atlas", "2:32"), listOf(first.videoID, first.ownerText, first.lengthText))
        assertEquals("61,987,692 views", first.viewCountText)
    }

    @Test
    fun playlistSearchGivesTheMatchingPlaylists() = runBlocking {
        var found = listOf<Playlist>()
        // The callback has to run before SEARCH_PLAYLISTS returns, or found is still empty and
        // single() throws.
        API_YT.SEARCH_PLAYLISTS("workout") { found = it.playlists }
        val playlist = found.single()
        assertEquals(listOf("Workout Mix", "Music Editors", "9"), listOf(playlist.title, playlist.ownerText, playlist.lengthText))
        assertEquals(listOf("Silver Waves", "Silver Roads"), playlist.listVideos.map { it.title })
    }

    @Test
    fun chartPlaylistGivesItsSongsAcrossTheContinuation() = runBlocking {
        val songs = getListInPlaylist(chart).MVs
        assertEquals(30, songs.size)
        assertEquals(listOf("Midnight Streets", "Silver Waves"), listOf(songs.first().title, songs.last().title))
        assertEquals("Echo Valley", songs.first().ownerText)
    }

    @Test
    fun homePlaylistByIdGivesItsSongsAcrossTheContinuation() = runBlocking {
        val songs = API_YT.GET_LIST_IN_PLAYLIST(chart).MVs
        assertEquals(30, songs.size)
        assertEquals("Silver Waves", songs.last().title)
    }

    @Test
    fun homePlaylistByBrowseIdGivesItsSongsAcrossTheContinuation() = runBlocking {
        val songs = API_YT.GET_LIST_IN_PLAYLIST_BROWSERID("VL$chart").MVs
        assertEquals(30, songs.size)
        assertEquals("Silver Waves", songs.last().title)
    }

    @Test
    fun albumGivesItsTracks() = runBlocking {
        val mainViewModel = standIns.mainViewModel()
        // getAlbums takes the thumbnail as its last argument, and toMV carries it onto the tracks,
        // as the first track's thumbnail shows.
        val tracks = API_YT.getAlbums(mainViewModel, "MPREb_zyL2Dvamh2V", "ggMIegYIARoCAQI%3D", "cover.png").map { it.toMV() }
        assertEquals(listOf("Paper Hearts", "Quiet Skies", "Open Roads", "Golden Hearts", "Crimson Rivers"), tracks.map { it.title })
        val first = tracks.first()
        // ownerText comes back as "Album", not as the artist's name.
        assertEquals(listOf("yGJMuHbEL31", "2:38", "Album", "cover.png"), listOf(first.videoID, first.lengthText, first.ownerText, first.thumbnail))
    }

    /**
     * withTimeout caps the call at ten seconds, so a getTrending that never returns fails instead
     * of hanging the run.
     */
    @Test
    fun trendingAnswersAPageItCantReadWithTheParsingError() = runBlocking {
        // The stand-in has no trending page: its not-found page holds no ytInitialData.
        assertEquals("Error parsing data", withTimeout(10_000) { MV_TRENDING.getTrending() }.error)
    }

    @Test
    fun aTrendingEntryGivesItsLengthAndViews() {
        // Uses the videoRenderer shape: runs arrays for title and owner, simpleText for views and
        // length.
        val entry = JSONObject("""{"videoRenderer":{"videoId":"yGJMuHbEL31","thumbnail":{"thumbnails":[{"url":"t.png"}]},
            "title":{"runs":[{"text":"Paper Hearts"}]},"ownerText":{"runs":[{"text":"Nova Harbor"}]},
            "viewCountText":{"simpleText":"9 views"},"lengthText":{"simpleText":"2:38"}}}""")
        // MV_TREND takes the entries directly, so this checks the parsing with no request made.
        val mv = MV_TREND(listOf(entry)).MVs.single()
        assertEquals(listOf("Nova Harbor", "2:38", "9 views"), listOf(mv.ownerText, mv.lengthText, mv.viewCountText))
    }
}
