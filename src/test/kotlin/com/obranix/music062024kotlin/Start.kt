package com.obranix.music062024kotlin

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README: `mvn -B -q test -Dtest=Start`): the app under Robolectric as a phone runs it, with
 * the stand-ins running. Robolectric creates ApplicationApp from the manifest; this runner does the
 * host's part: installs the app with its permission granted, creates PlayerService when the app binds
 * it, launches the manifest's launcher activity, runs the main looper, and writes target/screens/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class Start {
    @get:Rule
    val standIns = StandIns()

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Granted before the launch, as Phone does.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        handOverPlayerService(app)
        // The launcher activity is read from the manifest, so a renamed main activity needs no
        // change here. The !! fails the test if there is none.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val main = Class.forName(launcher!!.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(main, launcher).setup().get()
        // Runs for a fixed 5 s whether or not the app is ready. Each idleFor moves the clock 100
        // ms, and the sleep gives background threads time to post back.
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        screen(activity, "start")
    }
}
