/*
 * Groups bold, regular and medium font families, defaulting to Font's, and is read through
 * AppTheme.font.
 */
package com.obranix.music062024kotlin.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.font.FontFamily
import com.obranix.muizpl.EXT.Font

@Immutable
data class AppFont(
    val bold: FontFamily = Font.bold,
    val regular: FontFamily = Font.regular,
    val medium: FontFamily = Font.medium
)
