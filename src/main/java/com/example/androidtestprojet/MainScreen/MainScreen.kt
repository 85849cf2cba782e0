/*
 * Shows a splash screen while the manifest loads, then either an onboarding screen asking for
 * permissions or the main player content. MainScreen starts the manifest load once and chooses the
 * branch from the loading flag and the permission state. MusicmaxAppContent owns the theme,
 * selected item, dialog and reload state and passes setters down into the MotionLayout content. It
 * also sets the system bar colours and keeps a listener on the bound player service. A Modifier
 * extension adds vertical swipe handling between anchors, with a 0.5 fractional threshold.
 */
package com.example.androidtestprojet.MainScreen

import android.content.Context
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.constraintlayout.compose.ExperimentalMotionApi
import androidx.constraintlayout.compose.MotionLayout
import androidx.constraintlayout.compose.MotionScene
import androidx.navigation.compose.rememberNavController
import androidx.wear.compose.material.ExperimentalWearMaterialApi
import androidx.wear.compose.material.FractionalThreshold
import androidx.wear.compose.material.SwipeableState
import androidx.wear.compose.material.swipeable
import androidx.compose.ui.unit.dp
import com.obranix.music062024kotlin.Coree.service.PlayerListener
import com.obranix.music062024kotlin.Extension.Permission
import com.obranix.music062024kotlin.MainScreen.OnBoardingScreen
import com.obranix.music062024kotlin.Player.FullPlayer.ConfirmDeleteDialog3
import com.obranix.music062024kotlin.Player.FullPlayer.GoToSettingDialog
import com.obranix.music062024kotlin.Player.MusicmaxAppState
import com.obranix.music062024kotlin.Player.rememberMusicmaxAppState
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.R
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import com.obranix.webviewcompose.LockScreen.SharedPrefKey
import com.example.defaultsourcehung.MainScreen.SplashScreen
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// region constants
private const val SwipeFraction = 0.5f
// endregion constants


@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun MainScreen(
    mainViewModel: MainViewModel,
    playerViewModel: PlayerViewModel,
    appState: MusicmaxAppState = rememberMusicmaxAppState(),
    theme : () -> Unit

) {
    // The LiveData value is null before its first emission, and the check below compares with
    // true, so null skips the splash.
    val isLoading by mainViewModel.manifestLoading.observeAsState()
    val navController = rememberNavController()
    val context = LocalContext.current
    // The flag stops the LaunchedEffect from entering composition again once the manifest load
    // call has returned.
    var isLoaded by remember { mutableStateOf(false) }
    if (isLoaded.not()) {
        LaunchedEffect(Unit) {
            mainViewModel.loadManifest(context)
            isLoaded = true
        }
    }

    // Only an explicit true shows the splash; both false and null fall through to the permission
    // check.
    if (isLoading == true) {
        SplashScreen()
    } else {
        // The permission state is observable, so granting the last permission recomposes this into
        // the app content without any other trigger.
        if (appState.permissionsState.allPermissionsGranted) {
            MusicmaxAppContent(
                mainViewModel = mainViewModel,
                playerViewModel = playerViewModel,
                state = appState,
                theme = theme
            )

        } else {
            // ask for the missing permissions first
            OnBoardingScreen(
                appState.permissionsState,
                appState.isPermissionsRequested,
            )
        }
    }
}


/**
 * Builds the main UI inside a MotionLayout whose progress comes from the app state, and keeps the
 * shared UI state that children change through callbacks.
 */
@OptIn(ExperimentalMotionApi::class)
@Composable
private fun MusicmaxAppContent(
    mainViewModel: MainViewModel,
    playerViewModel: PlayerViewModel,
    state: MusicmaxAppState,
    theme : () -> Unit,
    modifier: Modifier = Modifier,
    context: Context = LocalContext.current
) {
    val systemUiController = rememberSystemUiController()
    val coroutineScope = rememberCoroutineScope()

    // region theme
    val selectThemeDefault = SharedPrefKey.getPreInt(context, "key_themes", 2)
    // Seeded once from the stored theme value; onSelectTheme below changes only this in-memory
    // state.
    var selectTheme by remember { mutableStateOf(selectThemeDefault) }
    // Theme 0 follows the system setting, 1 is light, and any other value is dark, so the default
    // of 2 gives the dark colour.
    val colorPrimary = when (selectTheme) {
        0 -> if (isSystemInDarkTheme()) Color(0xFF0D0B1F) else Color(0xFFF2F2F2)
        1 -> Color(0xFFF2F2F2) // light
        else -> {
            Color(0xFF0D0B1F) // dark
        }
    }

    // Runs after every successful composition. The light colour has a luminance well above 0.5, so
    // it gets dark icons, and the dark colour gets light icons.
    SideEffect {
        systemUiController.setStatusBarColor(color = colorPrimary, darkIcons = colorPrimary.luminance() > 0.5f)
        systemUiController.setNavigationBarColor(
            color = colorPrimary, darkIcons = colorPrimary.luminance() > 0.5f
        )
    }
    // endregion theme

    val navController = rememberNavController()
    // rememberSaveable keeps the selected item across activity recreation; selectedItemInit only
    // supplies the first value.
    var selectedItem by rememberSaveable {
        mutableIntStateOf(selectedItemInit())
    }
    var showGoToSetting by remember { mutableStateOf(false) }
    val isShowConfirmDelete = remember { mutableStateOf(false) }
    // The counter is passed down with an increment callback, so children can react whenever its
    // value changes.
    var reloadImport by remember { mutableStateOf(0) }
    val isShowVideo = playerViewModel.isShowVideo.collectAsState()


    if (showGoToSetting) {
        GoToSettingDialog(onConfirm = {
            showGoToSetting = false
            Permission().goToManageExternalStorageSettings(context)
        }, onCancel = {
            showGoToSetting = false
        })
    }

    if (isShowConfirmDelete.value) {
        // Confirming only closes this dialog, unless the external storage manage permission is
        // missing, in which case the settings dialog opens.
        ConfirmDeleteDialog3(onConfirm = {
            isShowConfirmDelete.value = false
            if (Permission().checkManageExternalStoragePermission(context).not()) {
                showGoToSetting = true
            }
        }, onCancel = {
            isShowConfirmDelete.value = false
        })
    }

    // The raw resource is read and decoded as UTF-8 only once for this composition, and use closes
    // the stream.
    val motionSceneString = remember {
        context.resources
            .openRawResource(R.raw.motion_scene)
            .use { it.readBytes() }
            .decodeToString()
    }

    val currentSong = playerViewModel.musicControllerUiState.currentSong
    val isBound = playerViewModel.getMBound().collectAsState().value
    // This runs in the composition body, so each recomposition with a bound service hands it a new
    // listener; a null service skips the call.
    if (isBound) {
        playerViewModel.service?.setListener(object : PlayerListener {
            override fun updateOnChange() {

                // The callback posts the work to the main dispatcher, so updatePlayingStatus runs
                // on the main thread whichever thread calls updateOnChange.
                coroutineScope.launch(Dispatchers.Main) {
                    // Update UI on the main thread
                    playerViewModel.updatePlayingStatus()
                }
            }
        })
    }

    // Keyed on the remembered controller, so it navigates once, to the item selected at that time;
    // later selections do not restart this effect.
    LaunchedEffect(navController) {
        coroutineScope.launch(Dispatchers.Main) {
            // Update UI on the main thread
            navigateOnSelect(
                navController, mainViewModel, selectedItem
            )
        }
    }

    // The Scaffold's padding is applied to the modifier so the MotionLayout content stays clear of
    // the scaffold insets.
    Scaffold { paddingValues ->
        val modifier = modifier
            .fillMaxSize()
            .padding(paddingValues)

        MotionLayout(
            motionScene = MotionScene(content = motionSceneString),
            progress = state.getMotionProgress(),
            modifier = modifier
        ) {
            // State stays owned here and goes down as values plus setter lambdas, so changes made
            // in children recompose this function.
            MotionLayoutContent(
                scope = this,
                navController = navController,
                playerViewModel = playerViewModel,
                mainViewModel = mainViewModel,
                theme = theme,
                context = context,
                selectTheme = selectTheme,
                onSelectTheme = { selectTheme = it },
                isShowVideo = isShowVideo.value,
                currentSong = currentSong,
                state = state,
                selectedItem = selectedItem,
                onSelectItem = { selectedItem = it },
                coroutineScope = coroutineScope,
                reloadImport = reloadImport,
                onReloadImport = { reloadImport += 1 }
            )
        }
    }
}

/**
 * Adds vertical swipe handling for the player to this [Modifier].
 */
@OptIn(ExperimentalWearMaterialApi::class)
fun Modifier.playerSwipe(swipeableState: SwipeableState<Int>, anchors: Map<Float, Int>): Modifier =
    swipeable(
        state = swipeableState,
        anchors = anchors,
        orientation = Orientation.Vertical,
        thresholds = { _, _ -> FractionalThreshold(SwipeFraction) },
        resistance = null,
        velocityThreshold = 100.dp
    )
