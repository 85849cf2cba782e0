/*
 * Holds the permission screen's chrome as replaceable composable lambdas: a centered top app bar
 * whose title slot reads topBarTitle, plus two button labels for granting access and opening
 * settings. Each is a mutable field, so reassigning one changes what later compositions draw.
 */
package com.obranix.music062024kotlin.Permission

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme

object PermissionContentSingletons {
    // Title text of the permission screen's top bar
    @JvmField
    internal var topBarTitle: @Composable () -> Unit = {
        Text(
            stringResource(R.string.app_name),
            color = MaterialTheme.colorScheme.onPrimaryContainer
        )
    }

    /**
     * topBarTitle is read each time this lambda runs, so replacing topBarTitle alone changes the
     * bar's title.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmField
    internal var topBar: @Composable () -> Unit = {
        CenterAlignedTopAppBar(
            title = PermissionContentSingletons.topBarTitle,
            colors = TopAppBarDefaults.largeTopAppBarColors(
                containerColor = MaterialTheme.colorScheme.primaryContainer
            )
        )
    }

    /**
     * The RowScope receiver lets these labels be passed as Row-based slot content, such as a
     * button's.
     */
    @JvmField
    internal var grantAccessLabel: @Composable RowScope.() -> Unit = {
        Text("Grant access", color = Color.White)
    }

    /**
     * Its color comes from AppTheme.appColor, not MaterialTheme.
     */
    @JvmField
    internal var settingsLabel: @Composable RowScope.() -> Unit = {
        Text("Settings", color = AppTheme.appColor.accentColor)
    }
}
