/*
 * Holds composable lambdas stored as values, so rows and lazy lists can pass them as slot content:
 * one themed icon and two fixed-width spacers.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme

object HomeScreenSlots {
    /**
     * The icon is tinted with the theme's text2 colour. It has no size modifier, so it draws at
     * the drawable's own size.
     */
    val playAllIcon: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.fing),
            contentDescription = " ",
            colorFilter = ColorFilter.tint(color = AppTheme.appColor.text2)
        )
    }
    /**
     * Both spacers take a LazyItemScope receiver, which lets them fill item slots in a lazy row as
     * 8dp or 4dp horizontal gaps.
     */
    val spacer8: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.width(8.dp))
    }
    val spacer4: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.width(4.dp))
    }
}
