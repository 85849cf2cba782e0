/*
 * Builds a callback that hands the player index i and the list, which is read from State when the
 * callback runs, plus a helper that runs it at once.
 */
package com.obranix.music062024kotlin.ScreenNew.Playlist

import androidx.compose.runtime.State

import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.Player.PlayerViewModel

 fun playMusicAt(playerViewModel: PlayerViewModel, i:Int, listMV: State<List<MV>>): () -> Unit {
    return {
        playerViewModel.setMusic(i,listMV.value)
    }
}

fun playItemAt(playerViewModel: PlayerViewModel, i: Int, listMV: State<List<MV>>) = playMusicAt(playerViewModel, i, listMV)()
