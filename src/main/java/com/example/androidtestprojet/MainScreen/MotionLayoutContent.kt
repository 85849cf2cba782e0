/*
 * Builds the main screen's three MotionLayout children by layout id: a NavHost holding every tab
 * and detail route, a player box that exists only while a song is loaded, and the bottom bar. The
 * swipe state in MusicmaxAppState carries the motion progress. Dragging the box, or the open and
 * back actions, animates that state between its anchors, and the progress then decides which
 * player is composed. Detail routes take their arguments from the SavedStateHandle of the back
 * stack entry below them, so a caller must store them there before it navigates.
 */
package com.example.androidtestprojet.MainScreen

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ExperimentalMotionApi
import androidx.constraintlayout.compose.MotionLayoutScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.wear.compose.material.ExperimentalWearMaterialApi
import com.obranix.music062024kotlin.APIServices.YTM.YTM
import com.obranix.music062024kotlin.APIServices.YTM.YTM_Playlist
import com.obranix.music062024kotlin.Coree.app.MusicEvent
import com.obranix.music062024kotlin.Coree.app.PlayerState
import com.obranix.music062024kotlin.Extension.AsyncImage
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.Playlist
import com.obranix.music062024kotlin.NavBar.WiggleButtonNavBar
import com.obranix.music062024kotlin.NavBar.getButtonList
import com.obranix.music062024kotlin.Navigation.Screen
import com.obranix.music062024kotlin.Player.MusicmaxAppState
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.R
import com.obranix.muizpl.Player.FullPlayer
import com.obranix.music062024kotlin.ScreenNew.Home.DetailChart
import com.obranix.music062024kotlin.ScreenNew.Home.HomeScreen
import com.obranix.music062024kotlin.ScreenNew.Library.Favorite.FavoriteScreen
import com.obranix.music062024kotlin.ScreenNew.Library.Import.DetailImport
import com.obranix.music062024kotlin.ScreenNew.Library.Import.ImportFromWifi
import com.obranix.music062024kotlin.ScreenNew.Library.Playlist.AllPlaylist
import com.obranix.music062024kotlin.ScreenNew.Library.Playlist.DetailPlaylistRealm
import com.obranix.music062024kotlin.ScreenNew.Playlist.DetailPlaylistView
import com.obranix.music062024kotlin.ScreenNew.Search.DetailPLSearchView
import com.obranix.music062024kotlin.ScreenNew.Search.SearchView
import com.obranix.music062024kotlin.ScreenNew.Setting.ThemeScreen
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.musicvlc072024.Screen.Library.LibraryScreen
import com.obranix.musicvlc072024.Screen.Profile.SettingScreen
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import com.obranix.webviewcompose.LockScreen.SharedPrefKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The first tab: Home when it shows, else Library.
fun selectedItemInit(): Int = 0

// Opens the tab at selectedItem as a tap on the bar does (used when the screen is recreated).
fun navigateOnSelect(navController: NavHostController, mainViewModel: MainViewModel, selectedItem: Int) {
    // getOrNull makes an index outside the current button list, such as 5 on a four-button list,
    // return without navigating instead of throwing.
    val route = getButtonList(mainViewModel).getOrNull(selectedItem)?.route ?: return
    // Popping up to the start destination with saveState, together with restoreState, means that
    // leaving a tab saves its own back stack and returning to it restores that stack.
    // launchSingleTop stops a second copy when that tab is already on top.
    navController.navigate(route) {
        navController.graph.startDestinationRoute?.let { popUpTo(it) { saveState = true } }
        launchSingleTop = true
        restoreState = true
    }
}

// The screens, the bottom bar and the player, placed by res/raw/motion_scene: the player goes from
// the mini player above the bar (progress 0) to the full player over the whole screen (progress 1).
@OptIn(ExperimentalMotionApi::class, ExperimentalWearMaterialApi::class)
@Composable
fun MotionLayoutContent(
    scope: MotionLayoutScope,
    navController: NavHostController,
    playerViewModel: PlayerViewModel,
    mainViewModel: MainViewModel,
    theme: () -> Unit,
    context: Context,
    selectTheme: Int,
    onSelectTheme: (Int) -> Unit,
    isShowVideo: Boolean,
    currentSong: MV?,
    state: MusicmaxAppState,
    selectedItem: Int,
    onSelectItem: (Int) -> Unit,
    coroutineScope: CoroutineScope,
    reloadImport: Int,
    onReloadImport: () -> Unit
) {
    // Remembered without keys, so one YTM is made on the first composition and keeps the context
    // and view model it got then.
    val ytm = remember { YTM(context, mainViewModel) }
    // Objects handed over by the screen that navigated here, under the key it wrote them with.
    fun <T> handed(key: String): T? = navController.previousBackStackEntry?.savedStateHandle?.get<T>(key)
    // The start destination is read from the button list at index selectedItemInit(). The content
    // keeps 64dp clear at the bottom only while currentSong is set, which is exactly while the
    // player box is composed.
    NavHost(
        navController = navController,
        startDestination = getButtonList(mainViewModel)[selectedItemInit()].route,
        modifier = Modifier.layoutId("content").padding(bottom = if (currentSong != null) 64.dp else 0.dp)
    ) {
        composable(Screen.Home.route) { HomeScreen(navController, mainViewModel, playerViewModel, ytm) }
        composable(Screen.Library.route) { LibraryScreen(playerViewModel, navController, mainViewModel) }
        composable(Screen.Setting.route) { SettingScreen(navController, mainViewModel) }
        // After theme() runs, the stored theme index is read back from the key_themes preference
        // (2 when nothing is stored) and reported through onSelectTheme, so the caller's
        // selectTheme follows the stored value.
        composable(Screen.Theme_Setting.route) {
            ThemeScreen(navController) {
                theme()
                onSelectTheme(SharedPrefKey.getPreInt(context, "key_themes", 2))
            }
        }
        composable(Screen.AllPlaylist.route) { AllPlaylist(navController) }
        composable(Screen.DetailFavorite.route) { FavoriteScreen(mainViewModel, playerViewModel, navController) }
        // reloadImport is passed by value, so when the caller changes it, DetailImport recomposes
        // with the new number.
        composable(Screen.DetailImport.route) { DetailImport(navController, playerViewModel, reloadImport) }
        composable(Screen.ImportFromWifi.route) { ImportFromWifi(navController) }
        // When there is no entry below, or nothing is stored under the key, let is skipped and the
        // route composes nothing.
        composable(Screen.DetailPlaylistRealm.route) {
            handed<String>("playlistRealm")?.let { DetailPlaylistRealm(navController, it, mainViewModel, playerViewModel) }
        }
        composable(Screen.Search.route) { SearchView(navController, playerViewModel, mainViewModel) }
        composable(Screen.DetailPLSearch.route) {
            handed<Playlist>("plSearch")?.let { DetailPLSearchView(mainViewModel, it, playerViewModel, navController) }
        }
        composable(Screen.DetailChart.route) {
            handed<Playlist>("playlistChart")?.let { DetailChart(mainViewModel, it, playerViewModel, navController) }
        }
        composable(Screen.DetailPlaylist.route) {
            handed<YTM_Playlist>("DetailPlaylistView")?.let { DetailPlaylistView(navController, it, mainViewModel, playerViewModel) }
        }
    }
    // With no current song the player id gets no child at all, and the NavHost's bottom padding
    // drops to 0.
    if (currentSong != null) {
        val progress = state.getMotionProgress()
        // While isShowVideo is true the box gets no swipe handling, so the player moves only
        // through the full player's back action or the mini player's tap.
        Box(
            Modifier.layoutId("player")
                .then(if (isShowVideo) Modifier else Modifier.playerSwipe(state.swipeableState, state.anchors))
        ) {
            // Any progress above 0 swaps in the full player, so a progress of 0.05 partway through
            // a drag already shows it; the mini player needs exactly 0.
            if (progress > 0f) {
                // animateTo suspends, so both actions launch it in the caller's coroutineScope;
                // the back action targets 0 and the mini player's tap targets 1.
                FullPlayer(playerViewModel, onBackClick = { coroutineScope.launch { state.swipeableState.animateTo(0) } })
            } else {
                MiniPlayer(playerViewModel, currentSong) { coroutineScope.launch { state.swipeableState.animateTo(1) } }
            }
        }
    }
    // The bar receives onSelectItem and onReloadImport, so its taps change the caller's
    // selectedItem and reload trigger rather than any state held here.
    Box(Modifier.layoutId("navBar")) {
        WiggleButtonNavBar(navController, context, mainViewModel, selectedItem, onSelectItem, onReloadImport)
    }
}

// The collapsed player: artwork, title and singer, play/pause; a tap opens the full player.
@Composable
private fun MiniPlayer(playerViewModel: PlayerViewModel, song: MV, onOpen: () -> Unit) {
    // clickable comes before padding in the chain, so the horizontal padding also responds to the
    // tap.
    Row(
        Modifier.fillMaxSize().background(AppTheme.appColor.background3).clickable(onClick = onOpen).padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(song.thumbnail, song.videoID, Modifier.size(44.dp))
        // weight(1f) gives the texts all the width left after the artwork and the button; one line
        // each with an ellipsis keeps the row's height fixed.
        Column(Modifier.weight(1f).padding(horizontal = 10.dp)) {
            Text(song.title, color = AppTheme.appColor.text, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(song.ownerText, color = AppTheme.appColor.text2, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        // Read on every recomposition; any state other than PLAYING, including STOPPED, shows the
        // play icon.
        val playing = playerViewModel.musicControllerUiState.playerState == PlayerState.PLAYING
        // The icon has its own clickable, which takes taps on it, so they toggle playback instead
        // of opening the full player.
        Image(
            painterResource(if (playing) R.drawable.pause_filled else R.drawable.play_filled),
            if (playing) "Pause" else "Play",
            Modifier.size(32.dp).clickable { playerViewModel.onEvent(MusicEvent.PauseResumeSong) },
            colorFilter = ColorFilter.tint(AppTheme.appColor.text)
        )
    }
}
