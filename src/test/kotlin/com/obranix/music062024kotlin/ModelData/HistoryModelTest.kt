/*
 * Checks the search history kept through HistoryModel, as HistoryRealmViewModel's listHistory
 * reports it. Adds reach the list once the main looper runs, and each title has one entry. A model
 * whose store is cleared stops seeing the adds.
 */
package com.obranix.music062024kotlin.ModelData

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The search history that the search screen writes and HistorySearch shows. */
@RunWith(RobolectricTestRunner::class)
class HistoryModelTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun oneEntryPerTitleWithTheNewestDateUntilCleared() {
        val model = HistoryRealmViewModel()
        HistoryModel.add("lofi")
        HistoryModel.add("jazz")
        // The empty title is expected to be dropped, so only two titles show.
        HistoryModel.add("")
        idle()
        assertEquals(setOf("lofi", "jazz"), model.listHistory.value.map { it.title }.toSet())
        val first = model.listHistory.value.first { it.title == "lofi" }.Date

        // Date compares to the millisecond, so the pause makes the second add's date strictly
        // later than the first.
        Thread.sleep(5)
        HistoryModel.add("lofi")
        idle()
        assertEquals(2, model.listHistory.value.size)
        assertTrue(model.listHistory.value.first { it.title == "lofi" }.Date.after(first))

        HistoryModel.deleteAll()
        idle()
        assertTrue(model.listHistory.value.isEmpty())
    }

    @Test
    fun aClearedModelNoLongerFollowsTheStore() {
        val model = clearedModel(HistoryRealmViewModel::class.java)
        HistoryModel.add("lofi")
        idle()
        assertTrue(model.listHistory.value.isEmpty())
    }
}
