/*
 * Serializable image entry: a required URL plus width and height that may be null.
 */
package com.obranix.music062024kotlin.Innertube.Response

import kotlinx.serialization.Serializable

@Serializable
data class Thumbnail(
    val url: String,
    val width: Int?,
    val height: Int?
)
