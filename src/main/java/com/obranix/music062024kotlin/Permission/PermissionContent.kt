/*
 * Shows a full-screen prompt asking for storage access to play music. One button starts the
 * accompanist multiple-permission request. A second button, which opens the app's system details
 * screen, appears once a request has been made and at least one permission no longer offers a
 * rationale. The caller owns both the permission state and the requested flag, so this screen only
 * reads them and fires requests; recomposition after the user answers decides which buttons are
 * visible.
 */
package com.obranix.music062024kotlin.Permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.obranix.muizpl.EXT.Button.OutlinedButton
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.shouldShowRationale

/**
 * Composable function to display the permissions screen UI.
 *
 * @param permissionState The state of the multiple permissions.
 * @param isPermissionRequested A boolean indicating if permission has been requested.
 * @param modifier Modifier for customizing the Scaffold component.
 * @param context The current context.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalPermissionsApi::class)
@Composable
internal fun PermissionContent(
    permissionState: MultiplePermissionsState,
    isPermissionRequested: Boolean,
    modifier: Modifier = Modifier,
    context: Context = LocalContext.current
) {
    // The top bar is left empty. The inner padding is both applied and consumed, so inset-aware
    // children below do not pad for the same system bars a second time.
    Scaffold(
        modifier = modifier,
        topBar = {}
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .consumeWindowInsets(innerPadding)
                .fillMaxSize()
                .padding(horizontal = 20.dp, vertical = 40.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This is the first of three children spread by SpaceBetween. It takes the top slot,
            // which keeps the image between it and the prompt block anchored at the bottom.
            Text(text = "")
            // The image is decorative, so a null content description lets accessibility services
            // skip it.
            Image(
                painter = painterResource(R.drawable.app_icon),
                contentDescription = null,
                modifier = Modifier.size(250.dp)
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "ALLOW PERMISSION!",
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleLarge,
                )
                // The 10dp gap separates the title from the explanation. The 40dp gap further down
                // sets the text apart from the buttons.
                Spacer(Modifier.height(10.dp))
                Text(
                    text = "The app needs permission to access your device storage for playing music.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(Modifier.height(40.dp))
                // The accent colours are built here and passed to the imported OutlinedButton
                // rather than relying on its defaults.
                val buttonColor = ButtonDefaults.buttonColors(
                    containerColor = AppTheme.appColor.accentColor
                )
                val border = BorderStroke(1.dp, AppTheme.appColor.accentColor)
                // A tap asks the system for every permission held in permissionState at once. The
                // answers update that state, which recomposes this screen.
                OutlinedButton(
                    onClick = { permissionState.launchMultiplePermissionRequest() },
                    modifier = Modifier.fillMaxWidth(),
                    colors = buttonColor,
                    border = border
                ) {
                    Text(
                        text = "Allow Access",
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

                // Offer the settings route once a request was made and a permission can no longer be asked for directly
                AnimatedVisibility(isPermissionRequested && permissionState.permissions.any { !it.status.shouldShowRationale }) {
                    // Unlike the first button, no colours are passed here, so only the accent
                    // border marks it.
                    OutlinedButton(
                        onClick = { context.openSettings() },
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .fillMaxWidth(),
                        border = BorderStroke(1.dp, AppTheme.appColor.accentColor),
                    ) {
                        Text(
                            text = "Allow Access from Settings",
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }
    }
}

/**
 * Function to open the application settings.
 *
 * @receiver The current context.
 */
private fun Context.openSettings() {
    // The "package" scheme plus this app's package name yields a URI of the form package:<name>.
    // This makes ACTION_APPLICATION_DETAILS_SETTINGS open this app's own details page rather than
    // a general list.
    val intent = Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts(
            "package",
            packageName,
            null
        )
    )
    // The user then grants access from that settings page instead of through a system dialog.
    startActivity(intent)
}
