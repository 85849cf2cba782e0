package com.obranix.music062024kotlin.ScreenNew.Search

import androidx.compose.foundation.lazy.LazyListScope

    /**
     * One leading item, four indexed items, then a trailing item; all bodies are empty.
     */
    val SearchRowContent: LazyListScope.() -> Unit = {
        item {
        }
        items(4) { index ->
        }
        item {
        }
 }
