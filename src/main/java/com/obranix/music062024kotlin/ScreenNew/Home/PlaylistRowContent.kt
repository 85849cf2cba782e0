package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.obranix.music062024kotlin.APIServices.YTM.YTM_Object

/**
 * Emits one row of playlist tiles from ytmObject.contentsPL into a lazy list, and each tile opens its
 * playlist through navController.
 */
internal class PlaylistRowContent(
    private val ytmObject: YTM_Object,
    private val navController: NavController,
) {
    fun LazyListScope.content() {
        // These 8dp spacers pad both ends of the row, so the end padding scrolls with the items
        // and an empty contentsPL still gives 16dp.
        item { Spacer(Modifier.width(8.dp)) }
        itemsIndexed(ytmObject.contentsPL) { _, it ->
            PL_YTM_View(it, { openPlaylist(navController, it) })
        }
        item { Spacer(Modifier.width(8.dp)) }
    }
}
