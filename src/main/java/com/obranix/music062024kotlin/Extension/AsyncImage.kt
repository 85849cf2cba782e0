/*
 * Loads an image URL with Coil and crops it to the modifier's bounds, using the video id rather
 * than the URL as both memory and disk cache key.
 */
package com.obranix.music062024kotlin.Extension

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.obranix.music062024kotlin.ui.theme.AppTheme

// A thumbnail cached under the video (or playlist) id, with the theme's default artwork while it
// loads or when it fails.
@Composable
fun AsyncImage(imageUrl: String, videoId: String, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val artwork = AppTheme.icon.roundArtwork
    // Rebuilt only when the URL, the id or the artwork changes. Because the id is the cache key, a
    // new URL under an already cached id can still return the cached image.
    val request = remember(imageUrl, videoId, artwork) {
        ImageRequest.Builder(context).data(imageUrl)
            .memoryCacheKey(videoId)
            .diskCacheKey(videoId)
            .placeholder(artwork)
            .error(artwork)
            .diskCachePolicy(CachePolicy.ENABLED)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .crossfade(true)
            .build()
    }
    coil.compose.AsyncImage(model = request, contentDescription = null, modifier = modifier, contentScale = ContentScale.Crop)
}
