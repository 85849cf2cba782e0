/*
 * Adds one grid cell per entry of contentsMV, each drawn by MV_YTM_View. A tap first queues the
 * whole shelf at the tapped index. It then fetches related tracks in a coroutine on scope and
 * replaces the queue with them. The shelf list is converted with toMV again on every tap.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import com.obranix.music062024kotlin.APIServices.YTM.YTM
import com.obranix.music062024kotlin.APIServices.YTM.YTM_Object
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MvGridContent(
    private val ytmObject: YTM_Object,
    private val mainViewModel: MainViewModel,
    private val playerViewModel: PlayerViewModel,
    private val musicRealmViewModel: MusicRealmViewModel,
    private val scope: CoroutineScope,
    private val ytm: YTM
) : (LazyGridScope) -> Unit {
    override fun invoke(grid: LazyGridScope) {

        grid.itemsIndexed(ytmObject.contentsMV) { index, mv ->
            MV_YTM_View(
                mainViewModel = mainViewModel,
                music = mv.toMV(),
                playerViewModel = playerViewModel,
                musicRealmViewModel = musicRealmViewModel
            ) {
                // Runs before the network call, so the tap takes effect without waiting for
                // getRelated.
                playerViewModel.setMusic(index, ytmObject.contentsMV.map { it.toMV() })
                scope.launch {
                    // Replace the queue with related songs, tapped song first and not repeated
                    val list =
                        ytm.getRelated(mv.id, mv.playlistID).map { it.toMV() }.toMutableList()
                    // If getRelated returns [b, a, c] for tapped a, index 1 is removed, giving [b,
                    // c]. With no match, i is -1 and nothing is removed.
                    val i = list.indexOfFirst { it.videoID == mv.id }
                    if (i != -1) list.removeAt(i)
                    // Continuing the example, the list becomes [a, b, c].
                    list.add(0, mv.toMV())
                    playerViewModel.setUpdateMusic(0, list)
                }
            }
        }
    }
}
