package com.obranix.privatemediaandroid.CONTROLL_APP

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.obranix.music062024kotlin.StandIns
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    @get:Rule
    val standIns = StandIns()

    @Test
    fun onlineManifestComesFromFirebase() {
        // The rule's view model is expected to have finished loading already.
        val vm = standIns.mainViewModel()
        assertEquals(false, vm.manifestLoading.value)
        assertTrue(vm.isNetwork)
        assertFalse(vm.ads.ENABLE_OPEN_APP || vm.ads.ENABLE_NATIVE || vm.ads.ENABLE_REWARDED || vm.ads.ENABLE_BANNER)
        assertEquals("Mozilla/5.0 (X11; Linux x86_64)", vm.url.USER_AGENT)
        assertTrue(vm.appNavigation.SHOW_HOME && vm.appNavigation.SHOW_DOWNLOAD_MV)
        val browse = "${standIns.address}/youtubei/v1/browse"
        // Three endpoints share the browse URL; only API_NEXT ends in /next.
        assertEquals(listOf(browse, browse, "${standIns.address}/youtubei/v1/next", browse),
            listOf(vm.YT_CHART.API_CHARTS, vm.YTM.API_HOME, vm.YTM.API_NEXT, vm.YTM.API_BROWSE))
        assertEquals("FEmusic_charts", vm.YT_CHART.POST_CHARTS.get("browseId").asString)
        // Each request body comes from its own key
        assertEquals("FEmusic_home", vm.YTM.POST_HOME.get("browseId").asString)
        // Gson's get gives null for a missing key, so the continuation body must lack browseId.
        assertNull(vm.YTM.POST_HOME_CONTINUE.get("browseId"))
        assertTrue(vm.YTM.POST_NEXT.has("isAudioOnly"))
        assertFalse(vm.YTM.POST_BROWSE.has("isAudioOnly") || vm.YTM.POST_PLAY_M3U8.has("isAudioOnly"))
    }

    @Test
    fun offlineManifestComesFromTheBundledFile() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // This makes the second case offline: the shadow reports no active default network.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        val vm = MainViewModel()
        vm.loadManifest(context)
        StandIns.waitFor {
            // Before each check, the main looper advances by 500 ms so that posted and delayed
            // loading work can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            vm.manifestLoading.value == false
        }
        assertFalse(vm.isNetwork)
        assertEquals("Mozilla/5.0", vm.url.USER_AGENT)
        assertEquals("https://music.youtube.com/youtubei/v1/browse", vm.YTM.API_HOME)
        assertEquals("FEmusic_home", vm.YTM.POST_HOME.get("browseId").asString)
    }
}
