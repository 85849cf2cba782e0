/*
 * Creates the player's notification channel once. On each update it writes the current song's
 * title, artist and length, plus the play position, into the media session, then builds a
 * MediaStyle notification tied to the session token. While playing it calls startForeground, so
 * the notification keeps the service in the foreground. When paused it only reposts the
 * notification under the same id.
 */
package com.obranix.music062024kotlin.Coree.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import com.obranix.music062024kotlin.R

/**
 * The player's notification and the media session's song and state, refreshed by MediaManager on
 * each change; the session's controls reach MediaManager.mediaSessionCallback.
 */
class MusicNotificationManager(private val service: PlayerService, private val session: MediaSessionCompat) {

    private val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        // Notification channels exist only from Android 8.0, so earlier versions post without one;
        // low importance shows the notification without a sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Player", NotificationManager.IMPORTANCE_LOW)
            )
        }
    }

    fun updateNotification(isPlaying: Boolean) {
        // Nothing shows once the player is released.
        val mediaManager = service.mediaManager?.takeIf { it.mediaPlayer != null } ?: return
        val song = mediaManager.currentMusic
        session.setMetadata(
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.ownerText)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, mediaManager.duration)
                .build()
        )
        // The playback speed is 1 while playing and 0 when paused, so controllers advance the
        // shown position only during playback. The actions list is what the session offers to
        // system controls.
        session.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(
                    PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PLAY or
                        PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SEEK_TO or
                        PlaybackStateCompat.ACTION_STOP
                )
                .setState(
                    if (isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED,
                    mediaManager.currentPosition,
                    if (isPlaying) 1f else 0f
                )
                .build()
        )
        val notification = NotificationCompat.Builder(service, CHANNEL_ID)
            .setSmallIcon(R.drawable.app_icon)
            .setContentTitle(song.title)
            .setContentText(song.ownerText)
            .setOngoing(isPlaying)
            .setStyle(MediaStyle().setMediaSession(session.sessionToken))
            .build()
        // When paused, notify under the same NOTIFICATION_ID replaces the shown notification,
        // which is now not ongoing, without calling startForeground again.
        if (isPlaying) {
            service.startForeground(NOTIFICATION_ID, notification)
        } else {
            manager.notify(NOTIFICATION_ID, notification)
        }
    }

    /**
     * CHANNEL_ID must match the channel created in init, and NOTIFICATION_ID is the single id used
     * by both startForeground and notify.
     */
    companion object {
        const val CHANNEL_ID = "player"
        const val NOTIFICATION_ID = 1
    }
}
