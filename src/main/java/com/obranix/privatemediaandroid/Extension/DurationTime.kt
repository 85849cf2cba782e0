package com.obranix.privatemediaandroid.Extension

// Durations in milliseconds, shown as "m:ss" or "h:mm:ss".
fun formatDurationTimeStyle(duration: Long): String {
    // Integer division drops the leftover milliseconds. 215999 gives 215 s, shown as "3:35".
    // 3723000 gives "1:02:03".
    val seconds = duration / 1000
    val h = seconds / 3600
    val m = seconds % 3600 / 60
    val s = seconds % 60
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
}

@JvmName("formatDurationTimeStyleOf")
fun Long.formatDurationTimeStyle(): String = formatDurationTimeStyle(this)

// Reads plain milliseconds ("215000") or a clock text ("3:35", "1:02:03"); 0 when unreadable.
fun parseDurationTimeStyle(text: String): Long {
    text.trim().toLongOrNull()?.let { return it }
    // Any part that isn't a number makes the result 0. Parts fold in base 60: "1:02:03" gives
    // (1*60+2)*60+3 = 3723 s, returned as 3723000.
    val parts = text.trim().split(":").map { it.toLongOrNull() ?: return 0L }
    return parts.fold(0L) { total, part -> total * 60 + part } * 1000
}
