package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme

/**
 * Holds one shared instance of each row-scoped content lambda, so every use gets the same object
 * instead of a new one.
 */
object DetailChartIcons {
    /**
     * Back-arrow icon drawn as the content of an OutlinedButton. It is one shared stateless instance,
     * so it can be reused across compositions.
     */
    val backIcon: @Composable RowScope.() -> Unit = {
        // The tint follows the theme's text colour, so the icon changes along with light
        // and dark themes.
        // The icon is 25dp square, larger than the 20dp icons in the other buttons.
        Image(painterResource(R.drawable.back), "Back", Modifier.size(25.dp), contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(AppTheme.appColor.text))
    }
    /**
     * Down-arrow icon drawn as the content of an OutlinedButton. It is kept as a single shared
     * instance.
     */
    val downloadIcon: @Composable RowScope.() -> Unit = {
        // The tint uses the theme text colour, so this icon matches the back and shuffle
        // icons.
        // The description is a single space, so accessibility services get no meaningful
        // label for this icon.
        Image(painterResource(R.drawable.down_icon), " ", Modifier.size(20.dp), contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(AppTheme.appColor.text))
    }
    /**
     * Shuffle icon drawn as the content of an OutlinedButton. It is kept as a single shared, stateless
     * instance.
     */
    val shuffleIcon: @Composable RowScope.() -> Unit = {
        // The tint uses the theme text colour, which keeps this icon consistent with the
        // other outlined buttons.
        Image(painterResource(R.drawable.shuffle_fill), " ", Modifier.size(20.dp), contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(AppTheme.appColor.text))
    }
    /**
     * Play icon drawn as the content of an OutlinedButton. Unlike the other icons, it uses a fixed
     * white tint.
     */
    val playIcon: @Composable RowScope.() -> Unit = {
        // White does not follow the theme, so the icon relies on the button behind it
        // being dark enough to keep contrast.
        Image(painterResource(R.drawable.play_filled), " ", Modifier.size(20.dp), contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(Color.White))
    }
}
