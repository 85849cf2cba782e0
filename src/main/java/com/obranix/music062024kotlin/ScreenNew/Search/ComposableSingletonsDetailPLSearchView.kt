package com.obranix.music062024kotlin.ScreenNew.Search

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme

// Shared button contents used by the playlist detail screen.
object `ComposableSingletons$DetailPLSearchViewKt` {
    /**
     * The icon is tinted with the theme text colour, so a multicoloured drawable renders as one
     * flat colour and follows theme changes.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_1: @Composable RowScope.() -> Unit = @Composable {
        // This back icon is 25dp square, larger than the 20dp icons below, and Crop fills that
        // square while clipping any overflow.
        Image(
            painter = painterResource(R.drawable.back),
            contentDescription = "Back",
            modifier =
                Modifier
                    .width(width = 25.dp)
                    .height(height = 25.dp),
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(color = AppTheme.appColor.text),
        )
    }

    /**
     * The blank contentDescription is not null, so accessibility services still treat this icon as
     * described content rather than decoration.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_2: @Composable RowScope.() -> Unit = @Composable {
        Image(
            painter = painterResource(R.drawable.down_icon),
            contentDescription = " ",
            modifier =
                Modifier
                    .width(width = 20.dp)
                    .height(height = 20.dp),
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(color = AppTheme.appColor.text),
        )
    }

    /**
     * Shuffle icon, sized and tinted like the down and play icons so the three line up in one row.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_3: @Composable RowScope.() -> Unit = @Composable {
        Image(
            painter = painterResource(R.drawable.shuffle_fill),
            contentDescription = " ",
            modifier =
                Modifier
                    .width(width = 20.dp)
                    .height(height = 20.dp),
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(color = AppTheme.appColor.text),
        )
    }

    /**
     * Play icon, with the same 20dp size and text tint as the shuffle icon next to it.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_4: @Composable RowScope.() -> Unit = @Composable {
        Image(
            painter = painterResource(R.drawable.play_filled),
            contentDescription = " ",
            modifier =
                Modifier
                    .width(width = 20.dp)
                    .height(height = 20.dp),
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(color = AppTheme.appColor.text),
        )
    }
}
