/*
 * Two LazyListScope extensions each add one item holding a 10 dp empty spacer.
 */
package com.obranix.music062024kotlin.ScreenNew.Search

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Spacers used by the search screen's lazy rows.
    fun LazyListScope.searchHeaderItem() = item {
        // With only a width set, the spacer has no height and just adds a horizontal gap.
        Spacer(modifier = Modifier.width(width = 10.dp))
    }

    /**
     * Same as the header item, but its width is set separately.
     */
    fun LazyListScope.searchFooterItem() = item {
        Spacer(modifier = Modifier.width(width = 10.dp))
    }
