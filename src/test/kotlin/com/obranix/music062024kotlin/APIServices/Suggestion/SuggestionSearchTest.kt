/*
 * Checks that both suggestion functions turn the mixed-case prefix "Hollow" into the same three
 * lowercase entries, in the same order.
 */
package com.obranix.music062024kotlin.APIServices.Suggestion

import com.obranix.music062024kotlin.StandIns
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SuggestionSearchTest {
    @get:Rule
    val standIns = StandIns()

    @Test
    fun typedPrefixGivesTheTitlesAndArtistsStartingWithIt() = runBlocking {
        assertEquals(listOf("hollow skies", "hollow streets", "hollow roads"), suggestion("Hollow"))
        assertEquals(listOf("hollow skies", "hollow streets", "hollow roads"), unnamed.SuggestionSearch.suggestion("Hollow"))
    }
}
