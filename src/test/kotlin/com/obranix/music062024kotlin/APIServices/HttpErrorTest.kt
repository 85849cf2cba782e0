/*
 * Points each network caller at a path on standIns.address that answers 404, then checks how each
 * one reports the failure. Depending on the caller, that is a thrown exception, a non-empty error
 * field, a null result or an empty list. The first test redirects through the youtube.host and
 * suggest.host system properties, the second through endpoint fields on mainViewModel.
 */
package com.obranix.music062024kotlin.APIServices

import androidx.test.core.app.ApplicationProvider
import com.obranix.music062024kotlin.APIServices.Suggestion.suggestion
import com.obranix.music062024kotlin.APIServices.YT.API_YT
import com.obranix.music062024kotlin.APIServices.YT.PL_SEARCH
import com.obranix.music062024kotlin.APIServices.YT.YTChartViewModel
import com.obranix.music062024kotlin.APIServices.YT.getListInPlaylist
import com.obranix.music062024kotlin.APIServices.YTM.ErrorYTM
import com.obranix.music062024kotlin.APIServices.YTM.YTM
import com.obranix.music062024kotlin.Innertube.getMp4
import com.obranix.music062024kotlin.StandIns
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An HTTP error from the servers ends in each caller's error result. */
@RunWith(RobolectricTestRunner::class)
class HttpErrorTest {
    @get:Rule
    val standIns = StandIns()

    @Test
    fun namedHostsAnsweringNotFound() = runBlocking {
        // System properties are process-wide, so these values stay set for later tests in the same
        // JVM unless something resets them.
        System.setProperty("youtube.host", "${standIns.address}/gone")
        System.setProperty("suggest.host", "${standIns.address}/gone")
        // suggestion reports the failure by throwing, and the exception's message must carry the
        // status code.
        assertTrue(runCatching { suggestion("hollow") }.exceptionOrNull()!!.message!!.contains("404"))
        assertNotEquals("", API_YT.SEARCH_VIDEO("hollow").error)
        var playlists: PL_SEARCH? = null
        // The callback has to run before SEARCH_PLAYLISTS returns; otherwise playlists is still
        // null and the next line throws.
        API_YT.SEARCH_PLAYLISTS("hollow") { playlists = it }
        assertNotEquals("", playlists!!.error)
        assertNotEquals("", getListInPlaylist("PL4fGSI1pDJn69On1f-8NAvX_CYlx7QyZc").error)
        assertNotEquals("", API_YT.GET_LIST_IN_PLAYLIST("PL4fGSI1pDJn69On1f-8NAvX_CYlx7QyZc").error)
        // Only this caller's message is checked word for word.
        assertEquals("Request failed with status: 404", API_YT.GET_LIST_IN_PLAYLIST_BROWSERID("VLPL4fGSI1pDJn69On1f-8NAvX_CYlx7QyZc").error)
        // getMp4 answers with null instead of throwing.
        assertNull(getMp4("yGJMuHbEL31"))
    }

    @Test
    fun manifestEndpointsAnsweringNotFound() = runBlocking {
        val mainViewModel = standIns.mainViewModel()
        // The thrown value is compared by identity with the ErrorYTM.YTM_POST_ERROR object.
        assertSame(ErrorYTM.YTM_POST_ERROR, runCatching { API_YT.getAlbums(mainViewModel, "MPREb_missing00", "p") }.exceptionOrNull())
        val ytm = YTM(ApplicationProvider.getApplicationContext(), mainViewModel)
        assertEquals(listOf<Any>(), ytm.getRelated("missingVid0", ""))
        // These endpoints are fields on the view model, so the test rewrites them after
        // construction and before each call.
        mainViewModel.YTM.API_HOME = "${standIns.address}/gone"
        ytm.getHome()
        assertEquals(listOf<Any>(), ytm.ytmObject.value)
        mainViewModel.YT_CHART.API_CHARTS = "${standIns.address}/gone"
        val charts = YTChartViewModel(mainViewModel)
        charts.getYouTubeMusicGlobalChartsChannel()
        // The chart load finishes away from the test thread. The sleep gives the request time, and
        // idling the main looper runs whatever was posted to it before the value is read.
        Thread.sleep(500)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf<Any>(), charts.playlists.value)
    }
}
