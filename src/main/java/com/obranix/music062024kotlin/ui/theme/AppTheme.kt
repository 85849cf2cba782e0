package com.obranix.music062024kotlin.ui.theme

import androidx.compose.runtime.Composable

/**
 * Getters read composition locals, so they work only inside composables and return the nearest
 * provided value.
 */
object AppTheme {
    val appTypography: AppTypography
        @Composable
        get() = LocalAppTypography.current
    val appColor: AppColor
        @Composable
        get() = LocalAppColor.current
    val font: AppFont
        @Composable
        get() = LocalAppFont.current
    val icon: Icon
        @Composable
        get() = LocalAppIcon.current
}
