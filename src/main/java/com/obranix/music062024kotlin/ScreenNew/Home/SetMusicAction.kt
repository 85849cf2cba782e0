/*
 * Queues every entry of contentsMV, converted with toMV, starting from index 0.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import com.obranix.music062024kotlin.APIServices.YTM.YTM_Object
import com.obranix.music062024kotlin.Player.PlayerViewModel

internal class SetMusicAction(
    private val playerViewModel: PlayerViewModel,
    private val ytmObject: YTM_Object
) : () -> Unit {
    override fun invoke() {
        playerViewModel.setMusic(0, ytmObject.contentsMV.map { it.toMV() })
    }
}
