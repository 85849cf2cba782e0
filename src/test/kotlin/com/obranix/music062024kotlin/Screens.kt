package com.obranix.music062024kotlin

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.WindowManagerGlobal
import java.io.File

/** What shows: every window (the activity, dialogs, sheets) drawn in z-order; saved to target/screens/<name>.png. */
fun screen(activity: Activity, name: String): Bitmap {
    val wmg = WindowManagerGlobal.getInstance()
    val decor = activity.window.decorView
    val out = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(out)
    for (v in wmg.viewRootNames.map { wmg.getRootView(it) }.filter { it.isShown }) {
        val loc = IntArray(2).also { v.getLocationOnScreen(it) }
        canvas.save(); canvas.translate(loc[0].toFloat(), loc[1].toFloat()); v.draw(canvas); canvas.restore()
    }
    val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
    file.outputStream().use { out.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("screen: ${file.absolutePath}")
    return out
}
