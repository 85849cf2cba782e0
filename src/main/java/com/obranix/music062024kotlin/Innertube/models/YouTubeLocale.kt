/*
 * Holds the gl and hl locale codes as a kotlinx-serializable value.
 */
package com.obranix.music062024kotlin.Innertube.models

import kotlinx.serialization.Serializable

@Serializable
data class YouTubeLocale(
    val gl: String, // geographical location
    val hl: String, // host language
)
