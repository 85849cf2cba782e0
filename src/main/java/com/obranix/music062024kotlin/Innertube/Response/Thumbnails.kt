/*
 * Serializable wrapper that carries a list of Thumbnail entries under the field name thumbnails.
 */
package com.obranix.music062024kotlin.Innertube.Response

import kotlinx.serialization.Serializable

@Serializable
data class Thumbnails(
    val thumbnails: List<Thumbnail>
)
