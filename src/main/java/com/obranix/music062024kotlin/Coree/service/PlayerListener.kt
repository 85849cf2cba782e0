package com.obranix.music062024kotlin.Coree.service

/**
 * Told by MediaManager whenever the playing state changes, so the screens can refresh.
 */
interface PlayerListener {
    /**
     * Takes no arguments; listeners read the new state from the player themselves.
     */
    fun updateOnChange()
}
