/*
 * Gives app code one singleton view of playback, resolving the service from PlayerBuilder on every
 * property read instead of caching it. Each getter and command goes service, then MediaManager;
 * when either is missing, reads return null, 0 or PAUSED and commands are skipped.
 */
package com.obranix.music062024kotlin.Coree.data

import android.content.Context

import com.obranix.music062024kotlin.Coree.app.PlayerState
import com.obranix.music062024kotlin.Coree.service.MediaManager
import com.obranix.music062024kotlin.Coree.service.PlayerBuilder
import com.obranix.music062024kotlin.Coree.service.PlayerService
import com.obranix.music062024kotlin.ModelData.MV

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PlayerRepository @Inject constructor(@ApplicationContext private val context: Context,val playerBuilder: PlayerBuilder) {
    val service: PlayerService?
    get() = internalPlayerService
    private val internalPlayerService: PlayerService?
        get() = playerBuilder.getService()

    private val internalMediaManager: MediaManager?
        get()  = internalPlayerService?.mediaManager
    val mediaManager: MediaManager?
        get() = internalMediaManager
    /**
     * Never reports STOPPED: a missing manager and a paused one both give PAUSED.
     */
    val playerState: PlayerState
        get() = if (internalMediaManager?.isPlaying == true) PlayerState.PLAYING else PlayerState.PAUSED
    val currentMusic: MV?
        get() = internalMediaManager?.currentMusic
    /**
     * Zero when no manager exists, so callers can't tell that apart from the start.
     */
    val currentPosition: Long
        get() = internalMediaManager?.currentPosition ?: 0L
    val duration: Long
        get() = internalMediaManager?.duration ?: 0L
    fun seekTo(pos:Long){
        internalMediaManager?.seekTo(pos)
    }
    fun playPause() {
        internalMediaManager?.playPause()
    }
    fun prev(){
        internalMediaManager?.prev()
    }
    fun next(){
        internalMediaManager?.next()
    }
    /**
     * Calls release on the manager rather than a stop call.
     */
    fun stop(){
        internalMediaManager?.release()
    }
}
