/*
 * Adds one lazy list row per search suggestion, and runs a full search when a row is clicked.
 * searchSuggestionItem counts rows from the current suggestion list, and each row builds a
 * SearchViewItemContent that renders ItemSuggestions. On click, a coroutine first clears the old
 * playlist and video results and fills the search field with the suggestion. It then asks for
 * playlists through a callback, waits for the video search, and records the query in the history.
 * The caller owns all the MutableState values and shares them with the rest of the search screen.
 */
package com.obranix.music062024kotlin.ScreenNew.Search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.input.TextFieldValue
import com.obranix.music062024kotlin.APIServices.YT.API_YT
import com.obranix.music062024kotlin.APIServices.YT.MV_SEARCH
import com.obranix.music062024kotlin.ModelData.HistoryModel
import com.obranix.music062024kotlin.ModelData.Playlist
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun LazyListScope.searchSuggestionItem(
    suggestions: MutableState<List<String>>, coroutineScope: CoroutineScope, isTyping: MutableState<Boolean>, focusManager: FocusManager,
    plSearch: MutableState<List<Playlist>>, mvSearch: MutableState<MV_SEARCH>, txtSearch: MutableState<TextFieldValue>, isLoading: MutableState<Boolean>,
) = items(suggestions.value.size) {
    SearchViewItemContent(suggestions.value, coroutineScope, isTyping, focusManager, plSearch, mvSearch, txtSearch, isLoading).invoke(this, it)
}

class SearchViewItemContent(
    private val items: List<String>,
    private val coroutineScope: CoroutineScope,
    private val isTyping: MutableState<Boolean>,
    private val focusManager: FocusManager,
    private val plSearch: MutableState<List<Playlist>>,
    private val mvSearch: MutableState<MV_SEARCH>,
    private val txtSearch: MutableState<TextFieldValue>,
    private val isLoading: MutableState<Boolean>,
) {
    @Composable
    fun invoke(item: LazyItemScope, index: Int) {
        // The index comes from the row count taken from the same suggestion list, so it stays in
        // range unless the list changes between counting and composing.
        val text = items[index]

        ItemSuggestions(
            txt = text,
            click = {
                coroutineScope.launch {

                    // Results are emptied before the new search so the previous query's results
                    // don't show while loading.
                    plSearch!!.value = emptyList()
                    mvSearch!!.value = MV_SEARCH()

                    isTyping!!.value = false
                    txtSearch!!.value = TextFieldValue(text)

                    isLoading!!.value = (true)
                    // Playlists arrive through the callback
                    API_YT!!.SEARCH_PLAYLISTS(txtSearch!!.value!!.text) {
                        // This drops late playlist results when the field text has changed since
                        // this click, such as after another suggestion was clicked.
                        if (txtSearch.value.text == text) plSearch!!.value = it.playlists
                    }

                    focusManager!!.clearFocus()

                    // This replaces the empty MV_SEARCH set above, and the loading flag is cleared
                    // only after this returns.
                    mvSearch!!.value = API_YT.SEARCH_VIDEO(txtSearch!!.value!!.text)


                    // The playlist callback is not awaited, so playlists can still arrive after
                    // loading is set to false.
                    isLoading!!.value = false
                    HistoryModel.add(txtSearch!!.value!!.text)

                }
            }
        )
    }
}
