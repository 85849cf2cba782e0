package com.obranix.music062024kotlin.Player

import android.Manifest
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material.ExperimentalWearMaterialApi
import androidx.wear.compose.material.SwipeableState
import androidx.wear.compose.material.rememberSwipeableState
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState

// The main screen's state: the permissions the onboarding asks for, and the player's swipe between
// the mini player (0) and the full player (1).
@OptIn(ExperimentalPermissionsApi::class, ExperimentalWearMaterialApi::class)
class MusicmaxAppState(
    val permissionsState: MultiplePermissionsState,
    private val requested: MutableState<Boolean>,
    val swipeableState: SwipeableState<Int>,
    private val fullOffset: Float
) {
    // Set once the system has answered a request.
    val isPermissionsRequested: Boolean get() = requested.value

    // Opening swipes up, so the full player sits at the negative offset.
    val anchors = mapOf(0f to 0, -fullOffset to 1)

    /**
     * Maps the swipe offset onto 0..1. An offset of -fullOffset/2 gives 0.5, and overscroll past
     * either anchor is clamped.
     */
    fun getMotionProgress(): Float = (-swipeableState.offset.value / fullOffset).coerceIn(0f, 1f)
}

@OptIn(ExperimentalPermissionsApi::class, ExperimentalWearMaterialApi::class)
@Composable
fun rememberMusicmaxAppState(): MusicmaxAppState {
    // rememberSaveable keeps the flag across rotation and process recreation.
    val requested = rememberSaveable { mutableStateOf(false) }
    // The playback notification needs its permission from Android 13 on.
    val permissionsState = rememberMultiplePermissionsState(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) listOf(Manifest.permission.POST_NOTIFICATIONS) else emptyList()
    ) { requested.value = true }
    // Starts at state 0, the mini player.
    val swipeableState = rememberSwipeableState(0)
    // The full player sits one screen height away, in pixels. For example, 800dp at density 2.75
    // gives 2200px.
    val fullOffset = with(LocalDensity.current) { LocalConfiguration.current.screenHeightDp.dp.toPx() }
    // A new state object is built whenever any input changes, such as a new screen height after
    // rotation.
    return remember(permissionsState, swipeableState, fullOffset) {
        MusicmaxAppState(permissionsState, requested, swipeableState, fullOffset)
    }
}
