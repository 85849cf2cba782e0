/*
 * Sets up app-wide state once at process start: Hilt injection, lifecycle logging and the default
 * Realm database.
 */
package com.obranix.music062024kotlin

import android.app.Application
import dagger.hilt.android.HiltAndroidApp
import io.realm.Realm
import io.realm.RealmConfiguration

@HiltAndroidApp(Application::class)
class ApplicationApp: Hilt_ApplicationApp()
{
    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(AppLifecycleObserver)

        // During initialization
        Realm.init(this)
        // Built after Realm.init, which the builder needs; it names the database MusicPL and
        // allows reads and writes on the UI thread.
        val config = RealmConfiguration.Builder()
            .allowWritesOnUiThread(true)
            .allowQueriesOnUiThread(true)
            .name("MusicPL")
            .build()
        Realm.setDefaultConfiguration(config)
    }
}
