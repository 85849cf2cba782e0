package com.obranix.music062024kotlin.ui.theme

import androidx.compose.runtime.Immutable
import com.obranix.music062024kotlin.R

// Drawables that follow the theme: default artwork, playlist and music placeholders.
@Immutable
data class Icon(
    val roundArtwork: Int = R.drawable.image_default,
    val roundIconPlaylist: Int = R.drawable.image_playlist,
    val roundIconMusic: Int = R.drawable.music_empty,
)
