/*
 * Makes composable content fade in once when it first appears, over a duration that defaults to
 * one second, by switching a remembered flag after the first composition.
 */
package com.obranix.music062024kotlin.Extension.ADS

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

@Composable
fun InitialFadeIn(
    durationMs: Int = 1000, // Default duration of 1000 ms (1 second)
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    var visibility by remember { mutableStateOf(false) }
    // Keyed on Unit, this runs once per entry into composition; starting hidden and then showing
    // makes AnimatedVisibility play the fade instead of showing content at once.
    LaunchedEffect(Unit) {
        visibility = true
    }
    AnimatedVisibility(
        visible = visibility,
        enter = fadeIn(animationSpec = tween(durationMillis = durationMs)),
        content = content
    )
}
