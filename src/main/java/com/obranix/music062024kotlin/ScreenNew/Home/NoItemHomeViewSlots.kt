/*
 * Provides lazy-list slot lambdas: a 10dp spacer for each end and a placeholder playlist item for
 * the positions between them.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obranix.music062024kotlin.ScreenNew.Search.PLItemPlaceholder

object NoItemHomeViewSlots {
    val leadingSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.width(10.dp))
    }
    /**
     * The Int argument is ignored, so every position draws the same placeholder.
     */
    val playlistPlaceholder: @Composable LazyItemScope.(Int) -> Unit = {
        PLItemPlaceholder()
    }
    val trailingSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.width(10.dp))
    }
}
