/*
 * Draws a fixed "Name Playlist" caption in 12sp text, using the theme's text2 colour and regular
 * font, sized and centred so it sits inside a Row.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.material.Text

import com.obranix.music062024kotlin.ui.theme.AppTheme

internal class AddPlaylistNameLabel(
    private val row: RowScope,
) {
    @Composable
    fun invoke() {
        Text(
            "Name Playlist",
            modifier =
                with(row) {
                    // The 50dp height with vertical centring places the caption in the middle of a
                    // 50dp band of the row.
                    Modifier
                        .height(
                            50.dp
                        ).align(
                            Alignment.CenterVertically
                        )
                },
            color =
                AppTheme.appColor.text2,
            fontSize =
                12.sp,
            fontFamily =
                AppTheme.font.regular
        )
    }
}
