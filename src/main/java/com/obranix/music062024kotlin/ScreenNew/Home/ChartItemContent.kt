/*
 * Renders the home feed's chart card: homeChart wraps the two view models and the NavController in
 * a new ChartItemContent, then uses with to call Content inside the caller's LazyItemScope, which
 * passes all three unchanged to ChartScreen.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel

internal class ChartItemContent(
    private val mainViewModel: MainViewModel,
    private val playerViewModel: PlayerViewModel,
    private val navController: NavController
) {

    /**
     * Content needs both this instance and a LazyItemScope as receivers, so it can only be called
     * from an item block with the instance in scope.
     */
    @Composable
    fun LazyItemScope.Content() {
        ChartScreen(
            mainViewModel,
            playerViewModel,
            navController
        )
    }
}

// The chart card of the home feed
@Composable
fun LazyItemScope.homeChart(mainViewModel: MainViewModel, playerViewModel: PlayerViewModel, navController: NavController) =
    with(ChartItemContent(mainViewModel, playerViewModel, navController)) { Content() }
