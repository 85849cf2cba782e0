/*
 * Enumerates three player states: playing, paused and stopped.
 */
package com.obranix.music062024kotlin.Coree.app

enum class PlayerState {
    PLAYING,
    PAUSED,
    STOPPED,
}
