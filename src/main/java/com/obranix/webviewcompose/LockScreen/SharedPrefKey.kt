/*
 * Reads and writes single int, string and boolean values in one private preferences file named
 * after the app's package. Writes go through apply, so they return before the value reaches disk,
 * yet reads in the same process see the new value at once.
 */
package com.obranix.webviewcompose.LockScreen

import android.content.Context
import android.content.SharedPreferences

object SharedPrefKey {
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    fun getPreInt(context: Context, key: String, default: Int): Int = prefs(context).getInt(key, default)

    fun savePreInt(context: Context, key: String, value: Int) = prefs(context).edit().putInt(key, value).apply()

    fun savePreString(context: Context, key: String, value: String) =
        prefs(context).edit().putString(key, value).apply()

    /**
     * A null coming back from getString also falls back to default.
     */
    fun getPreString(context: Context, key: String, default: String): String =
        prefs(context).getString(key, default) ?: default

    fun savePreBoolean(context: Context, key: String, value: Boolean) =
        prefs(context).edit().putBoolean(key, value).apply()

    fun getPreBoolean(context: Context, key: String, default: Boolean): Boolean =
        prefs(context).getBoolean(key, default)
}
