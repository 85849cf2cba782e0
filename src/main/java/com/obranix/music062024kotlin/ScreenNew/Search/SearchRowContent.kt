/*
 * Fills a lazy list with loading placeholders. searchLoadingRow invokes the SearchRowContent
 * lambda on its own LazyListScope receiver, so it adds items to whichever list calls it.
 */
package com.obranix.music062024kotlin.ScreenNew.Search

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

fun LazyListScope.searchLoadingRow() = SearchRowContent()

    /**
     * One leading spacer, four playlist placeholders, then a trailing spacer.
     */
    val SearchRowContent: LazyListScope.() -> Unit = {
        item {
            // Matches the trailing spacer so both ends get equal padding.
            Spacer(modifier = Modifier.width(width = 10.dp))
        }
        items(4) { index ->
            PLItemPlaceholder()
        }
        item {
            Spacer(modifier = Modifier.width(width = 10.dp))
        }
 }
