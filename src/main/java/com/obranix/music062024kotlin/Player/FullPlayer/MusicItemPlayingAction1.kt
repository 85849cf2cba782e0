/*
 * A singleton no-argument callback whose invoke returns without doing anything.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

internal object MusicItemPlayingAction1 : () -> Unit {
    override fun invoke() {
    }
}
