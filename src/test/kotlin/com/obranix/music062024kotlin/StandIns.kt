package com.obranix.music062024kotlin

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import java.io.File
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import standin.youtube.YouTubeStandIn

/**
 * The shared rule of the tests that go online: starts the YouTube stand-in (once per class loader)
 * and points the app at it and at the Firebase stand-in's data file through the settings the app
 * reads: youtube.host, suggest.host and firebase.database.file.
 */
class StandIns : ExternalResource() {
    val address: String get() = youtube.address

    override fun before() {
        // Set before every test, so a test that changed these settings doesn't leak into the next.
        System.setProperty("youtube.host", address)
        System.setProperty("suggest.host", address)
        System.setProperty("firebase.database.file", File("stubs/firebase/database.json").absolutePath)
    }

    /** A MainViewModel that has loaded the manifest from the Firebase stand-in, as the app does at start. */
    fun mainViewModel(): MainViewModel = MainViewModel().apply {
        loadManifest(ApplicationProvider.getApplicationContext())
        waitFor { manifestLoading.value == false }
    }

    companion object {
        /**
         * Lazy in the companion: one server per class loader, started on first use and never
         * stopped.
         */
        private val youtube by lazy { YouTubeStandIn(File("stubs/youtube/catalogue.json")).apply { start() } }

        /** Runs the main looper until the condition holds (work that went to other threads posts back to it). */
        fun waitFor(condition: () -> Boolean) {
            // Gives up after 10 s; check throws IllegalStateException("timed out").
            val end = System.currentTimeMillis() + 10_000
            while (!condition()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idle()
                // The pause lets other threads finish and post back before the next idle.
                Thread.sleep(10)
            }
        }
    }
}
