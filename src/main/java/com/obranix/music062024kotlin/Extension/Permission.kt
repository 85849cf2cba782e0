/*
 * Reports whether all-files access is granted and opens the system page where the user grants it.
 */
package com.obranix.music062024kotlin.Extension

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings

// All-files access (Android 11+); earlier versions need no such grant.
class Permission {
    fun checkManageExternalStoragePermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()

    /**
     * The package: Uri opens the settings page for this app. The grant happens there, so nothing
     * here learns the outcome.
     */
    fun goToManageExternalStorageSettings(context: Context) {
        val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + context.packageName))
        context.startActivity(intent)
    }
}
