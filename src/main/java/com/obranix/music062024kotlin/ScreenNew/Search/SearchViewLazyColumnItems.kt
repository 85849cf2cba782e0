package com.obranix.music062024kotlin.ScreenNew.Search

import androidx.compose.foundation.lazy.LazyListScope

object SearchViewLazyColumnItems : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
         // Always eight placeholder rows, whatever the search state.
         lazyColumn.items(count = 8, itemContent = {

                SearchViewMusicItem()

        })
    }
}
