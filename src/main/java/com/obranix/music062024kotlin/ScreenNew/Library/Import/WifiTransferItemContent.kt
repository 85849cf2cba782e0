/*
 * Draws one MV inside a lazy list item by delegating to ItemMusicOnWifiScreen.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Import

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.obranix.music062024kotlin.ModelData.MV

@Composable
internal fun LazyItemScope.wifiTransferItemContent(item: MV) {
    return ItemMusicOnWifiScreen(item)
}
