/*
 * Shows video search results as a single lazy list item that holds every result. searchMvItems
 * adds that one item, and SearchViewMvItemContent reads mvSearch while composing. If mvSearch
 * carries an error message, only that text is shown. Otherwise, one MVItem is composed for each
 * video. Clicking a video passes its index and the whole result list to the player.
 */
package com.obranix.music062024kotlin.ScreenNew.Search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.obranix.music062024kotlin.APIServices.YT.MV_SEARCH
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.musicvlc072024.Screen.Exploer.MVItem
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel

fun LazyListScope.searchMvItems(
    mvSearch: MutableState<MV_SEARCH>, mainViewModel: MainViewModel, playerViewModel: PlayerViewModel, musicRealmViewModel: MusicRealmViewModel,
) = item { SearchViewMvItemContent(mvSearch, mainViewModel, playerViewModel, musicRealmViewModel).invoke(this) }

class SearchViewMvItemContent(
    private val mvSearch: MutableState<MV_SEARCH>,
    private val mainViewModel: MainViewModel,
    private val playerViewModel: PlayerViewModel,
    private val musicRealmViewModel: MusicRealmViewModel,
) {
    @Composable
    fun invoke(item: LazyItemScope) {

        // A non-empty error string takes precedence, so no videos are shown even if MVs has
        // entries.
        if (mvSearch!!.value.error.isNotEmpty()) {
            Text(text = "Error: ${mvSearch!!.value.error}")
        } else {
            // All results are composed inside one lazy item, so the list doesn't lay them out or
            // recycle them one by one. On click, setMusic gets the clicked position and the full
            // list, for example index 2 of five results.
            mvSearch!!.value.MVs.forEachIndexed { index, mv ->
                MVItem(
                    mv,
                    mainViewModel,
                    playerViewModel,
                    musicRealmViewModel,
                    click = {
                        playerViewModel.setMusic(index, mvSearch!!.value.MVs)

                    }
                )
            }
        }
    }
}
