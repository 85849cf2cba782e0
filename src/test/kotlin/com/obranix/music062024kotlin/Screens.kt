package com.obranix.music062024kotlin

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.WindowManagerGlobal
import androidx.test.core.app.ApplicationProvider
import coil.Coil
import coil.ImageLoader
import com.obranix.music062024kotlin.Coree.service.PlayerService
import java.io.File
import kotlinx.coroutines.Dispatchers
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What shows: every window (the activity, dialogs, sheets) drawn in z-order; saved to target/screens/<name>.png. */
fun screen(activity: Activity, name: String): Bitmap {
    val wmg = WindowManagerGlobal.getInstance()
    val decor = activity.window.decorView
    // The bitmap is the activity's size, so any part of a window beyond it is cut off.
    val out = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(out)
    // Each visible root (activity, dialog, sheet) is drawn at its own screen position, so a window
    // that doesn't start at 0,0 lands where it shows.
    for (v in wmg.viewRootNames.map { wmg.getRootView(it) }.filter { it.isShown }) {
        val loc = IntArray(2).also { v.getLocationOnScreen(it) }
        canvas.save(); canvas.translate(loc[0].toFloat(), loc[1].toFloat()); v.draw(canvas); canvas.restore()
    }
    // The path is relative to the working directory the tests run in.
    val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
    file.outputStream().use { out.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("screen: ${file.absolutePath}")
    return out
}

/**
 * The phone as the app finds it once installed: images loaded on the main thread, the notification
 * permission granted, and PlayerService ready for the app to bind (Android creates it; here its
 * binder is handed over).
 */
class Phone : ExternalResource() {
    override fun before() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Coil loads on Dispatchers.Main.immediate, so images arrive when the test idles the main
        // looper rather than on threads it doesn't wait for.
        Coil.setImageLoader(ImageLoader.Builder(app).dispatcher(Dispatchers.Main.immediate).build())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        handOverPlayerService(app)
    }
}

/** Android creates PlayerService when the app binds it; under Robolectric its binder is handed over. */
fun handOverPlayerService(app: Application) {
    val service = Robolectric.buildService(PlayerService::class.java).create().get()
    // bindService on this component gets this service's binder, without Android creating the
    // service.
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerService::class.java), service.onBind(null))
}
