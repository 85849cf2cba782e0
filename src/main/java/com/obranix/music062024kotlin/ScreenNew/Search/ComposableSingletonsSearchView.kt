package com.obranix.music062024kotlin.ScreenNew.Search

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Spacers and loading placeholders used by the search screen's lazy rows.
object `ComposableSingletons$SearchViewKt` {
    /**
     * Fixed 10dp gap placed as its own item in a lazy row, so it counts as an extra item next to
     * the real entries.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = @Composable {
        Spacer(modifier = Modifier.width(width = 10.dp))
    }

    /**
     * The Int is the item index and goes unused, so every placeholder looks the same while
     * loading.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_2: @Composable LazyItemScope.(Int) -> Unit = @Composable {
        PLItemPlaceholder()
    }

    @Suppress("ktlint:standard:property-naming")
    internal val lambda_3: @Composable LazyItemScope.() -> Unit = @Composable {
        Spacer(modifier = Modifier.width(width = 10.dp))
    }

    @Suppress("ktlint:standard:property-naming")
    internal val lambda_4: @Composable LazyItemScope.() -> Unit = @Composable {
        Spacer(modifier = Modifier.width(width = 10.dp))
    }

    @Suppress("ktlint:standard:property-naming")
    internal val lambda_5: @Composable LazyItemScope.() -> Unit = @Composable {
        Spacer(modifier = Modifier.width(width = 10.dp))
    }

    /**
     * Same pattern as the playlist placeholder, using MVItemPlaceholder for each index.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_6: @Composable LazyItemScope.(Int) -> Unit = @Composable {
        MVItemPlaceholder()
    }
}
