/*
 * Fills a lazy list with three items, sharing one switch state, one band-level state and the view
 * model among them.
 */
package com.obranix.music062024kotlin.Player.EQ

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.obranix.music062024kotlin.Player.PlayerViewModel

/**
 * Implementing the function type lets an instance be passed wherever a LazyListScope content
 * lambda is expected.
 */
internal class SheetEqualizerLazyContent(
    private val isSwitch: MutableState<Boolean>,
    private val context: Context,
    private val playerViewModel: PlayerViewModel,
    private val bandLevels: MutableState<ArrayList<Float>>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // The order of these item calls sets the display order from top to bottom.
        lazyColumn.item { EqualizerSwitchSection(isSwitch, context, playerViewModel, bandLevels) }
        lazyColumn.item { EqualizerBandSection(isSwitch, playerViewModel, bandLevels) }
        lazyColumn.item { EqualizerFooterSection(isSwitch, bandLevels, playerViewModel, context) }
    }
}
