/*
 * Groups six named text styles into one immutable value for theme code to read.
 */
package com.obranix.music062024kotlin.ui.theme

import androidx.compose.ui.text.TextStyle

/**
 * Each style defaults to TextStyle.Default, so callers pass only the ones they change.
 */
data class AppTypography(
    val largeTitle: TextStyle = TextStyle.Default,
    val title: TextStyle = TextStyle.Default,
    val subTitle: TextStyle = TextStyle.Default,
    val body: TextStyle = TextStyle.Default,
    val subBody: TextStyle = TextStyle.Default,
    val sheetOption: TextStyle = TextStyle.Default,
)
