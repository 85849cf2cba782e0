/*
 * When the switch is on, pushes the band levels to the view model and stores them as text in
 * preferences; otherwise it does nothing.
 */
package com.obranix.music062024kotlin.Player.EQ

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.webviewcompose.LockScreen.SharedPrefKey

internal class SaveEqualizer(
    private val isSwitch: MutableState<Boolean>,
    private val playerViewModel: PlayerViewModel,
    private val bandLevels: MutableState<ArrayList<Float>>,
    private val context: Context,
) : Function0<Unit> {
    override fun invoke() {
        if (isSwitch.value) {
            playerViewModel.setEQ(bandValues = bandLevels.value)
            // The text is the list's toString, e.g. "[1.0, -2.5]", so whatever reads it must parse
            // that form.
            SharedPrefKey.savePreString(
                context = context,
                key = "key_equalizer",
                value = bandLevels.value.toString()
            )
        }
    }
}
