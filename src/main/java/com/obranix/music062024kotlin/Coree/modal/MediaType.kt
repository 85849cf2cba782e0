package com.obranix.music062024kotlin.Coree.modal

import java.io.File

/**
 * True when the file name has a video extension, for example "clip.MP4"; the file is not read.
 */
fun isMediaVideo(path: String): Boolean =
    File(path).extension.lowercase() in listOf("mp4", "mkv", "avi", "mov", "wmv", "flv", "webm", "mpeg")
