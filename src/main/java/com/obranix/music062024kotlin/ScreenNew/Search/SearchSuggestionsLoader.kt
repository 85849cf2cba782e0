/*
 * Fetches suggestions for the current search text and replaces the suggestions list. Any Exception
 * thrown while doing so keeps the previous list.
 */
package com.obranix.music062024kotlin.ScreenNew.Search

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.obranix.music062024kotlin.APIServices.Suggestion.suggestion

suspend fun searchSuggestions(
    txtSearch: MutableState<TextFieldValue>,
    suggestions: MutableState<List<String>>
) {
    try {
        val query: String = txtSearch.value.text

        val fetchedSuggestions: List<String> = suggestion(query)
        suggestions.value = fetchedSuggestions
    } catch (e: Exception) {
        // Suggestions stay unchanged on failure
    }
}
