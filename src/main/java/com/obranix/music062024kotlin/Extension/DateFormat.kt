/*
 * Formats a Date as day/month/year and 24-hour time in the device's default locale.
 */
package com.obranix.music062024kotlin.Extension

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.formatDateToString(): String = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(this)
