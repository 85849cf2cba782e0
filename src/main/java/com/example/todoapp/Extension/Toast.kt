/*
 * Shows a short toast, either as a plain function or as a Context extension.
 */
package com.example.todoapp.Extension

import android.content.Context
import android.widget.Toast

fun showToast(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

/**
 * Both functions would compile to one JVM signature, so the extension gets its own JVM name.
 */
@JvmName("showToastOn")
fun Context.showToast(message: String) = showToast(this, message)
