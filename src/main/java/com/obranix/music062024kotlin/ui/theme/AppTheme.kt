/*
 * Builds the app's theme from a theme selection and a dark-mode flag, and hands it to child
 * composables through composition locals. The AppTheme function picks a color palette and an icon
 * set using the same branch order, builds the typography, and provides typography, colors and
 * icons to its content. The AppTheme object's getters then read whatever the nearest provider
 * supplied. The font local is never provided here, so AppTheme.font yields its default AppFont
 * unless an outer provider sets it.
 */
package com.obranix.music062024kotlin.ui.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.R

/**
 * Each getter reads .current, so it returns the value from the closest enclosing provider, or the
 * local's default when there is none; being composable, the getters can only be read during
 * composition.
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

/**
 * The lambdas supply the defaults used outside any AppTheme call. Static locals invalidate the
 * whole provided content when their value changes, rather than tracking individual reads.
 */
val LocalAppTypography = staticCompositionLocalOf { AppTypography() }
val LocalAppColor = staticCompositionLocalOf { AppColor() }
val LocalAppFont = staticCompositionLocalOf { AppFont() }
val LocalAppIcon = staticCompositionLocalOf { Icon() }


// selectTheme: 0 follows isDark, 1 forces the light theme, anything else the dark theme
@Composable
fun AppTheme(
    selectTheme: Int,
    isDark : Boolean = isSystemInDarkTheme(),
    content: @Composable() () -> Unit
){
    val view = LocalView.current
    // In edit mode (layout previews) the view's context may not be an Activity, so the cast below
    // could throw; the window setup is skipped there.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the status bar color is reapplied
        // each time AppTheme recomposes.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = Color.White.toArgb()
        }
    }
    // Example: selectTheme 0 with isDark false takes the light palette, while selectTheme 2 takes
    // the dark palette whatever isDark is. No branch passes accentColor, so it keeps AppColor's
    // default.
    val color = if(selectTheme == 0){
        if (isDark){
            AppColor(
                text = Color(0xFFFFFFFF),
                text2 = Color(0xFFD0D0D6),
                backgroundButton = Color(0xFFA9A7D3),
                background = Color(0xFF0D0B1F),
                background2 = Color(0xFF110F2A),
                background3 = Color(0xFF151334),
                background4 =  Color(0xFF222220),
            )
        }else{
            AppColor(
                text = Color(0xFF000000),
                text2 = Color(0xFF333333),
                backgroundButton = Color(0xFFA9A7D3),
                background = Color(0xFFF2F2F2),
                background2 = Color(0xFFE8E8DF),
                background3 = Color(0xFFE8E8DF),
                background4 = Color(0xFF222220),
            )
        }

    }else if (selectTheme == 1){
        // Same values as the isDark false branch above, so a forced light theme matches the light
        // theme chosen by following the system.
        AppColor(
            text = Color(0xFF000000),
            text2 = Color(0xFF333333),
            backgroundButton = Color(0xFFA9A7D3),
            background = Color(0xFFF2F2F2),
            background2 = Color(0xFFE8E8DF),
            background3 = Color(0xFFE8E8DF),
            background4 = Color(0xFF222220),
        )
    }else{
        AppColor(
            text = Color(0xFFFFFFFF),
            text2 = Color(0xFFD0D0D6),
            backgroundButton = Color(0xFFA9A7D3),
            background = Color(0xFF0D0B1F),
            background2 = Color(0xFF110F2A),
            background3 = Color(0xFF151334),
            background4 =  Color(0xFF222220),
        )
    }

    // Icon choice follows the same branches as the palette, so the light palettes pair with the
    // _light drawables.
    val icon = if(selectTheme == 0){
        if (isDark){
            Icon(
                roundArtwork = R.drawable.image_default,
                roundIconPlaylist = R.drawable.image_playlist,
                roundIconMusic = R.drawable.music_empty
            )
        }else{
            Icon(
                roundArtwork = R.drawable.image_default_light,
                roundIconPlaylist = R.drawable.image_playlist_light,
                roundIconMusic = R.drawable.music_empty_light
            )

        }
    }else if (selectTheme == 1){
        Icon(
            roundArtwork = R.drawable.image_default_light,
            roundIconPlaylist = R.drawable.image_playlist_light,
            roundIconMusic = R.drawable.music_empty_light
        )
    }
    else{
        Icon(
            roundArtwork = R.drawable.image_default,
            roundIconPlaylist = R.drawable.image_playlist,
           roundIconMusic = R.drawable.music_empty

        )
    }

    // The typography is rebuilt on each composition. Only the sheet option's text color depends on
    // the palette chosen above.
    val typography = AppTypography(
        largeTitle = TextStyle(
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = Font.bold
        ),
        title = TextStyle(
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = Font.bold
        ),
        subTitle = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = Font.regular
        ),
        body = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = Font.regular
        ),
        subBody = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = Font.regular
        ),

        sheetOption = TextStyle(
            color = color.text,
            fontSize = 16.sp,
            fontWeight = FontWeight.Light,
            fontFamily = AppTheme.font.regular
        )
    )

    // Only typography, colors and icons are overridden for content. sheetOption above read
    // AppTheme.font from outside this provider.
    CompositionLocalProvider(
        LocalAppTypography provides typography,
        LocalAppColor provides color,
        LocalAppIcon provides icon
    ) {
        content()
    }
}
