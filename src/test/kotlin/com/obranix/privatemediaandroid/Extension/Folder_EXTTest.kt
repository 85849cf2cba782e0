/*
 * Checks Folder_EXT.listFilesInFolderMusic on the app's external folder. A file the metadata
 * retriever can read and a file it throws on must both be listed, the newer one first. The
 * readable file's length text must be formatted from its duration.
 */
package com.obranix.privatemediaandroid.Extension

import android.app.Application
import android.media.MediaMetadataRetriever
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

/** The songs on the device: the files in the app's folder. */
@RunWith(RobolectricTestRunner::class)
class Folder_EXTTest {
    @Test
    fun aFileTheRetrieverCantReadIsListedWithTheSongs() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val folder = File(app.getExternalFilesDir(null), Folder_EXT.folderMain).apply { mkdirs() }
        val song = File(folder, "paper hearts.wav").apply { writeBytes(ByteArray(64)) }
        val notes = File(folder, "notes.txt").apply { writeText("not a song") }
        // Makes notes.txt one second older than the song, which fixes the expected listing order.
        notes.setLastModified(song.lastModified() - 1000)
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(song.path), MediaMetadataRetriever.METADATA_KEY_DURATION, "158000")
        // Robolectric's retriever throws this when notes.txt is set as its data source.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(notes.path), IllegalArgumentException("not media"))
        val listed = Folder_EXT.listFilesInFolderMusic(app, Folder_EXT.folderMain)
        assertEquals(listOf("paper hearts.wav", "notes.txt"), listed.map { it.title })
        // 158000 ms is 2 min 38 s; the expected text is also built with formatDurationTimeStyle.
        assertEquals(formatDurationTimeStyle(158000), listed[0].lengthText)
    }
}
