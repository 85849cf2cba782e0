/*
 * Shows a video player in Compose: it hosts a CustomVLCVideoLayout, attaches the view model's
 * media player to it when its surface is created and detaches it when the surface is destroyed.
 * Tapping the video toggles a translucent overlay. The overlay's maximize icon flips a full-screen
 * flag, which hides the system bars, reports the flag through isShowFull and setShowVideo, and
 * picks landscape or portrait on the next surface change. In full screen the overlay also shows a
 * progress bar and the playback controls, and a spinner appears while the view model reports
 * loading.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.view.SurfaceHolder
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController

@Composable
fun PlayerVideoView(
    height: Int,
    playerViewModel: PlayerViewModel,
    modifier: Modifier = Modifier,
    isShowFull: (Boolean) -> Unit
) {
    val context = LocalContext.current
    var showOptions by remember { mutableStateOf(false) }
    var isFullScreen by remember { mutableStateOf(false) }

    // remember has no keys, so the player fetched on first composition is kept for the life of
    // this composable, even if the view model later returns a different one.
    val mediaPlayer = remember { playerViewModel.getMediaPlayer() }
    val state = playerViewModel.musicControllerUiState
    val controller = rememberSystemUiController()

    // isloaderVisible may return null; in that case the spinner is treated as hidden.
    val isloader = playerViewModel.isloaderVisible()?.collectAsState()?.value ?: false

    // Also runs on first composition with isFullScreen false, so the bars are shown and
    // isShowFull(false) and setShowVideo(false) are called once at start.
    LaunchedEffect(isFullScreen) {
        setSystemBarsVisible(controller, !isFullScreen)
        isShowFull(isFullScreen)
        playerViewModel.setShowVideo(isFullScreen)
    }
    // Reapplies the current bar visibility each time the overlay toggles, so in full screen the
    // bars are hidden again after a tap.
    LaunchedEffect(showOptions) {
        setSystemBarsVisible(controller, !isFullScreen)
    }


    // Video surface view
    Box(
        modifier = modifier
            .fillMaxSize()
            .clickable {
                // A tap anywhere on the player, not only on the video, shows or hides the overlay.
                showOptions = !showOptions
            },
        contentAlignment = Alignment.Center
    ) {

        // Outside full screen the video keeps the caller's height in dp; for example, height 220
        // gives a 220.dp tall, full-width area.
        Column(
            modifier = if (isFullScreen) {
                modifier.fillMaxSize()
            } else {
                modifier
                    .fillMaxWidth()
                    .height(height.dp)
            },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The factory runs once, but isFullScreen is a delegated state, so the callback below
            // reads its current value each time it fires.
            AndroidView(
                factory = { ctx ->
                    val view = CustomVLCVideoLayout(ctx)
                    view.surfaceHolder.addCallback(object : SurfaceHolder.Callback {

                        // The player only renders once a surface exists; a null player is skipped.
                        override fun surfaceCreated(holder: SurfaceHolder) {
                            mediaPlayer?.attachViews(view, null, false, false)
                        }

                        // Landscape in full screen, portrait otherwise
                        override fun surfaceChanged(
                            holder: SurfaceHolder,
                            format: Int,
                            width: Int,
                            height: Int
                        ) {
                            // SurfaceHolder calls surfaceChanged at least once after
                            // surfaceCreated, so the first layout requests portrait. Later
                            // requests happen only when the surface changes, such as when the
                            // full-screen toggle resizes it.
                            if (isFullScreen) {
                                context.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                            }else{
                                context.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            }
                        }

                        // Detaching here keeps the player from drawing into a surface that has
                        // been released.
                        override fun surfaceDestroyed(holder: SurfaceHolder) {
                            mediaPlayer?.detachViews()
                        }
                    })
                    view
                },
                modifier = Modifier.fillMaxSize()
            )

        }

        // Options overlay
        AnimatedVisibility(
            visible = showOptions,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Sized like the video column, so the dimmed layer covers exactly the video area in
            // both modes.
            Box(
                modifier = if (isFullScreen) {
                    Modifier.fillMaxSize()
                } else {
                    modifier
                        .fillMaxWidth()
                        .height(height.dp)
                }
                    .background(Color.Black.copy(alpha = 0.5f)),
                contentAlignment = Alignment.Center
            ) {

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 10.dp)
                        .align(alignment = Alignment.BottomCenter),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start

                ) {

                    // Progress is shown only in full screen; otherwise the weighted Spacer pushes
                    // the maximize icon to the right edge.
                    if (isFullScreen) {
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        ) {
                            ProgressFullPlayer(
                                state = state,
                                onEvent = playerViewModel::onEvent
                            )
                        }


                    } else {
                        Spacer(Modifier.weight(1f))
                    }

                    Image(
                        painter = painterResource(R.drawable.maximize),
                        contentDescription = "Maximize",
                        modifier = Modifier
                            .padding(end = 15.dp)
                            .width(20.dp)
                            .height(20.dp)
                            .clickable {
                                // Changing this flag restarts the effect that handles system bars,
                                // isShowFull and setShowVideo.
                                isFullScreen = !isFullScreen
                            },
                        colorFilter = ColorFilter.tint(Color.White)
                    )
                }
                // Playback controls are centered over the video only in full screen.
                if (isFullScreen) {

                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .align(alignment = Alignment.Center),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start

                    ) {

                        ControlFullPlayer(
                            playerViewModel = playerViewModel,
                            onEvent = playerViewModel::onEvent
                        )
                    }

                }

            }
        }
        // Drawn after the overlay, so the spinner stays on top of it.
        if (isloader) {
            CircularProgressIndicator(
                modifier = Modifier.align(alignment = Alignment.Center),
                color = AppTheme.appColor.accentColor,
                strokeWidth = 2.dp
            )
        }
    }


}

/**
 * Sets the status-bar, navigation-bar and combined flags to the same value.
 */
private fun setSystemBarsVisible(
    systemUiController: SystemUiController,
    visible: Boolean
) {
    systemUiController.isStatusBarVisible = visible
    systemUiController.isNavigationBarVisible = visible
    systemUiController.isSystemBarsVisible = visible
}

/**
 * Walks down the chain of ContextWrapper base contexts until it finds an Activity. It returns null
 * if it reaches a context that is neither an Activity nor a wrapper.
 */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

fun Context.setScreenOrientation(orientation: Int) {
    // If no Activity is found, the call returns without changing the orientation.
    val activity = this.findActivity() ?: return
    activity.requestedOrientation = orientation
}
