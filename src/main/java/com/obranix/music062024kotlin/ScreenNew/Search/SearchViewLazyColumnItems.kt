/*
 * Fills a lazy list with eight MVItemPlaceholder rows, through a singleton function object that
 * receives the list scope.
 */
package com.obranix.music062024kotlin.ScreenNew.Search

import androidx.compose.foundation.lazy.LazyListScope

fun LazyListScope.searchEmptyColumnContent() = SearchViewLazyColumnItems(this)

object SearchViewLazyColumnItems : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
         lazyColumn.items(count = 8, itemContent = {

                MVItemPlaceholder()

        })
    }
}
