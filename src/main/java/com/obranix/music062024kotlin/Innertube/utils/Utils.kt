/*
 * Small string helpers that hex-encode bytes, hash with SHA-1, split a cookie header into a map,
 * and turn a clock-style duration into seconds.
 */
package com.obranix.music062024kotlin.Innertube.utils

import java.security.MessageDigest

/**
 * Each byte prints as two lowercase hex digits, and a negative byte is formatted as unsigned, so
 * 0xFF becomes "ff".
 */
fun ByteArray.toHex() = joinToString(separator = "") { byte -> "%02x".format(byte) }

fun sha1(str: String): String {
    // The string's UTF-8 bytes are hashed, giving 40 hex characters.
    return MessageDigest.getInstance("SHA-1").digest(str.toByteArray()).toHex()
}

/**
 * Pairs are split on "; ", and a repeated key keeps its last value.
 */
fun parseCookieString(cookie: String): Map<String, String> =
    cookie.split("; ")
        .filter { it.isNotEmpty() }
        .associate {
            // The value runs from the first '=' to the end; a pair without '=' has an empty value.
            val key = it.substringBefore("=")
            val value = it.substringAfter("=", "")
            key to  value
        }

fun String.parseTime(): Int? {
    try {
        val parts = this.split(":").map { it.toInt() }
        // For example, "3:25" gives 205 and "1:02:03" gives 3723.
        if (parts.size == 2) return parts[0] * 60 + parts[1]
        else if (parts.size == 3) return parts[0] * 60 * 60 + parts[1] * 60 + parts[2]
    } catch (e: Exception) {
        // Any part that is not an integer makes toInt throw, so the result is null.
        return null
    }
    // A single part, or more than three parts, also gives null.
    return null
}
