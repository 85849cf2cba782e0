/*
 * Checks DownloadHelper.downloadMV against Robolectric's shadow DownloadManager. A song the helper
 * can't fetch only clears the loading flag, and two known songs each add one request. Every
 * request's status is then set and announced on the downloads URI, and Realm must mark a song
 * downloaded only after success.
 */
package com.obranix.music062024kotlin.download

import android.app.Application
import android.app.DownloadManager
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.obranix.music062024kotlin.APIServices.Model.StatusMV
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.MVRealm
import com.obranix.music062024kotlin.StandIns
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A song's Download option: the system's download manager fetches it, and the song is stored as downloaded once it has. */
@RunWith(RobolectricTestRunner::class)
class DownloadHelperTest {
    @get:Rule
    val standIns = StandIns()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Keeps, in this list's order, the IDs whose Realm row has status DOWNLOADED; an ID with no
     * row drops out because findFirst gives null.
     */
    private fun downloaded() = listOf("yGJMuHbEL31", "nXNYvMIHa-2").filter { id ->
        Realm.getDefaultInstance().where(MVRealm::class.java).equalTo("videoID", id).findFirst()?.status == StatusMV.DOWNLOADED.string
    }

    @Test
    fun twoDownloadsAreEachStoredOnceTheManagerHasFinishedThem() {
        // A song without a stream: nothing to fetch, and the loading flag clears.
        DownloadHelper.downloadMV(app, MV(videoID = "unknownVide"))
        StandIns.waitFor { !DownloadHelper.isLoading.value }

        val manager = shadowOf(app.getSystemService(DownloadManager::class.java))
        DownloadHelper.downloadMV(app, MV(videoID = "yGJMuHbEL31", title = "Paper Hearts"))
        StandIns.waitFor { manager.requestCount == 1 }
        DownloadHelper.downloadMV(app, MV(videoID = "nXNYvMIHa-2", title = "Summer Roads"))
        StandIns.waitFor { manager.requestCount == 2 }
        // The manager reports each change of its rows.
        fun rows(status: Int) {
            (0L..10L).mapNotNull { manager.getRequest(it) }.forEach { shadowOf(it).status = status }
            // Setting a status on the shadow alone reaches no observer, so the change is announced
            // on the downloads URI.
            app.contentResolver.notifyChange(Uri.parse("content://downloads/my_downloads"), null)
            // Drains the main looper so work queued by the notification, including any Realm
            // write, finishes before the assertion.
            shadowOf(Looper.getMainLooper()).idle()
        }
        rows(DownloadManager.STATUS_RUNNING)
        assertEquals(listOf<String>(), downloaded())
        rows(DownloadManager.STATUS_SUCCESSFUL)
        assertEquals(listOf("yGJMuHbEL31", "nXNYvMIHa-2"), downloaded())
    }
}
