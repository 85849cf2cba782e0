/*
 * Starts the global charts load and waits until the view model's playlists hold seven entries. It
 * then checks every title in order, plus the first playlist's id, owner and song count.
 */
package com.obranix.music062024kotlin.APIServices.YT

import com.obranix.music062024kotlin.StandIns
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class YTChartViewModelTest {
    @get:Rule
    val standIns = StandIns()

    @Test
    fun chartSheetListsEveryChartAcrossContinuations() {
        val charts = YTChartViewModel(standIns.mainViewModel())
        charts.getYouTubeMusicGlobalChartsChannel()
        // The load is asynchronous, so the test polls with StandIns.waitFor instead of reading at
        // once; the size check also confirms that the later pages were added.
        StandIns.waitFor { charts.playlists.value?.size == 7 }
        val playlists = charts.playlists.value!!
        assertEquals(listOf("Top 100 Music Videos Global", "Top 100 Songs Global", "Top 100 Songs United States", "Top 50 Global",
            "Top 50 United Kingdom", "YouTube Music Weekly Top", "YouTube Music Trending"), playlists.map { it.title })
        assertEquals(listOf("PL4fGSI1pDJn69On1f-8NAvX_CYlx7QyZc", "YouTube Music Global Charts", "30"),
            playlists.first().let { listOf(it.id, it.ownerText, it.lengthText) })
    }
}
