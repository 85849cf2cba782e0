package com.obranix.music062024kotlin.Extension

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

// Shares a link as plain text through the system chooser.
fun shareUrl(context: Context, url: String) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.putExtra(Intent.EXTRA_TEXT, url)
    intent.type = "text/plain"
    // A null title lets the system use its default chooser title.
    context.startActivity(Intent.createChooser(intent, null))
}

@JvmName("shareUrlFrom")
fun Context.shareUrl(url: String) = shareUrl(this, url)

// Shares a media file; a file:// Uri is handed on through the app's FileProvider.
fun shareFile(context: Context, uri: Uri) {
    val stream = if (uri.scheme == "file") {
        FileProvider.getUriForFile(context, context.packageName + ".provider", File(uri.path!!))
    } else uri
    val intent = Intent(Intent.ACTION_SEND)
    intent.putExtra(Intent.EXTRA_STREAM, stream)
    intent.type = context.contentResolver.getType(stream) ?: "*/*"
    // Lets the chosen app read the content Uri.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(intent, null))
}
