/*
 * Android service whose onCreate builds, in order, the media session, the notification manager
 * that needs that session, and the MediaManager. The MediaManager's callback is attached to the
 * session before the session is made active. Clients reach this instance through the binder that
 * onBind returns.
 */
package com.obranix.music062024kotlin.Coree.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat

/**
 * The bound service that owns the player (MediaManager), its media session and its notification;
 * PlayerBuilder binds it and hands it to PlayerRepository.
 */
class PlayerService : Service() {

    /**
     * Hands out the service object itself; PlayerBuilder casts the binder it receives to this
     * class.
     */
    inner class PlayerBinder : Binder() {
        fun getService(): PlayerService = this@PlayerService
    }

    private val binder = PlayerBinder()
    private lateinit var mediaSession: MediaSessionCompat

    var mediaManager: MediaManager? = null
        private set
    var notificationManager: MusicNotificationManager? = null
        private set
    /**
     * Set only through setListener and holds a single listener, so a later call replaces the
     * earlier one.
     */
    var playerListener: PlayerListener? = null
        private set

    override fun onCreate() {
        super.onCreate()
        mediaSession = MediaSessionCompat(this, "PlayerService")
        notificationManager = MusicNotificationManager(this, mediaSession)
        mediaManager = MediaManager(this).also { mediaSession.setCallback(it.mediaSessionCallback) }
        mediaSession.isActive = true
    }

    override fun onBind(intent: Intent?): IBinder = binder

    fun setListener(listener: PlayerListener) {
        playerListener = listener
    }

    override fun onDestroy() {
        mediaSession.release()
        super.onDestroy()
    }
}
