/*
 * Builds a full-screen onboarding page that asks for runtime permissions through an Accompanist
 * MultiplePermissionsState. It also builds a dialog that sends the user to the app's system
 * settings page. The caller owns the permission state and a flag that says whether a request has
 * already been made. The button launches the multi-permission request. On every recomposition the
 * screen checks the permission statuses and that flag to decide whether to show the dialog. The
 * dialog's confirm action calls a private Context extension that opens the application-details
 * settings screen for this package.
 */
package com.obranix.music062024kotlin.MainScreen

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.material.Text
import com.obranix.muizpl.EXT.Button.MusicmaxButton
import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.shouldShowRationale

/**
 * The ExperimentalPermissionsApi opt-in is needed to accept and read MultiplePermissionsState and
 * its status helpers.
 */
@OptIn(ExperimentalPermissionsApi::class, ExperimentalMaterial3Api::class)
@Composable
fun OnBoardingScreen(
    permissionState: MultiplePermissionsState,
    isPermissionRequested: Boolean
) {
    // The context is captured during composition because the dialog's confirm callback runs later,
    // outside composition, and still needs a Context to start the settings activity.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0D0B1F)),
        horizontalAlignment = Alignment.Start
    ) {
        // The Box stacks the gradient over the image, and BottomCenter pins the 275dp gradient to
        // the image's lower edge. Its stops go from 0.29 to 0.99 alpha and then to opaque, using
        // the same 0xFF0D0B1F as the page background, so the picture fades into the page.
        Box {
            Image(
                painter = painterResource(id = R.drawable.welcome_image),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(275.dp)
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(
                                Color(0xFF0D0B1F).copy(alpha = 0.29f),
                                Color(0xFF0D0B1F).copy(alpha = 0.99f),
                                Color(0xFF0D0B1F)
                            )
                        )
                    )
                    .align(Alignment.BottomCenter)
            )
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Welcome to Music",
                style = TextStyle(
                    color = Color.White,
                    fontSize = 32.sp,
                    fontFamily = Font.medium
                )
            )

            Spacer(modifier = Modifier.height(10.dp))

            Text(
                text = "Let’s make your own music",
                style = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontFamily = Font.medium
                )
            )

            Spacer(modifier = Modifier.height(20.dp))


            // The method reference launches one request covering every permission held by the
            // state each time the button is tapped, and it does not look at current statuses
            // first.
            MusicmaxButton(
                onClick = permissionState::launchMultiplePermissionRequest,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .padding(horizontal = 30.dp),
                shape = RoundedCornerShape(5.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppTheme.appColor.accentColor,
                )
            ){
                Text(
                    text = "Allow Permission",
                    style = TextStyle(
                        color = AppTheme.appColor.text,
                        fontSize = 16.sp,
                        fontFamily = Font.regular
                    ),
                    textAlign = TextAlign.Center
                )
            }


            // After a request, offer the settings shortcut once any denied permission no longer shows a rationale
            val showDialog = isPermissionRequested && permissionState.permissions.any { !it.status.isGranted && !it.status.shouldShowRationale }

            // Example: once isPermissionRequested is true, a permission with isGranted false and
            // shouldShowRationale false makes showDialog true. If every denied permission still
            // reports shouldShowRationale true, the dialog stays hidden and the button remains the
            // way to ask again. Before any request, the flag keeps the dialog hidden whatever the
            // statuses are.
            AnimatedVisibility(visible = showDialog) {
                // The dialog has no working dismiss path, so it stays on screen until showDialog
                // turns false because a permission status or the request flag changes.
                GoToSettingDialog { context.openSettings() }
            }

        }//Start text and button Column


    }//Main Column Start
}

// Function to open the app settings screen
private fun Context.openSettings() {
    // The "package" scheme with this app's packageName tells ACTION_APPLICATION_DETAILS_SETTINGS
    // which app's details page to open.
    val intent = Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", packageName, null)
    )
    startActivity(intent)
}


/**
 * Shows a modal message with a single button that invokes onConfirm. The confirm, dismiss and
 * title slots are left empty, and the button is placed inside the text slot. Because
 * onDismissRequest does nothing, back presses and taps outside the dialog do not close it, so the
 * caller must hide it by no longer composing it.
 */
@Composable
fun GoToSettingDialog(onConfirm: () -> Unit){
    AlertDialog(
        onDismissRequest = {  },
        confirmButton = {

        },
        dismissButton = {

        },
        title = {
        },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column {
                    androidx.compose.material3.Text(
                        text = "For use app, You need access permission notification !!!",
                        modifier = Modifier.padding(bottom = 12.dp),
                        color = AppTheme.appColor.text,
                        textAlign = TextAlign.Center,
                        style = AppTheme.appTypography.body
                    )
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // The button uses outlinedButtonColors but overrides the container with the
                    // accent color. The explicit White on its label takes precedence over the
                    // contentColor set here.
                    androidx.compose.material3.Button(
                        onClick = { onConfirm() },
                        colors = ButtonDefaults.outlinedButtonColors(
                            containerColor = AppTheme.appColor.accentColor,
                            contentColor = AppTheme.appColor.background3,
                        ),
                        modifier = Modifier
                            .width(140.dp)
                            .height(40.dp)
                    ) {
                        androidx.compose.material3.Text(text = "Go to Setting", color = Color.White)
                    }
                }
            }
        },
        containerColor = AppTheme.appColor.background3
    )
}
