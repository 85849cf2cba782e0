/*
 * Connects to PlayerService. bindService starts the service and binds with BIND_AUTO_CREATE. The
 * connection callback then stores the service and sets mBound, and getService returns null until
 * that has happened.
 */
package com.obranix.music062024kotlin.Coree.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Starts and binds PlayerService; mBound turns true once the service is connected.
 */
class PlayerBuilder(private val context: Context) {

    private var service: PlayerService? = null
    val mBound = MutableStateFlow(false)

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            service = (binder as PlayerService.PlayerBinder).getService()
            mBound.value = true
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
            mBound.value = false
        }
    }

    fun getService(): PlayerService? = service

    fun bindService() {
        val intent = Intent(context, PlayerService::class.java)
        // Starting the service as well as binding it keeps the service running after unbinding,
        // until it is stopped.
        context.startService(intent)
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    /**
     * onServiceDisconnected runs only when the connection is lost, not on a normal unbind, so the
     * fields are reset here.
     */
    fun unBindService() {
        context.unbindService(connection)
        service = null
        mBound.value = false
    }
}
