/*
 * Supplies a sharp vertical three-dot menu icon as a slot lambda with no receiver.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.obranix.music062024kotlin.ui.theme.AppTheme

object MVYTMViewIcons {
    /**
     * The tint follows the theme's text2 colour. The empty description gives the icon no spoken
     * label.
     */
    val moreIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Sharp.MoreVert,
            contentDescription = "",
            tint = AppTheme.appColor.text2
        )
    }
}
