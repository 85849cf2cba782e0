/*
 * Builds the bottom navigation bar. getButtonList picks two or three tabs from the view model's
 * flags, and WiggleButtonNavBar draws one WiggleButton per tab inside an AnimatedNavigationBar
 * whose ball and indent follow selectedItem. The caller owns the selected index and hears of each
 * tap through onItemSelected before the controller navigates to that tab's route. An import-file
 * sheet is also drawn while a remembered flag is true, and closeImportFile is passed straight to
 * it.
 */
package com.obranix.music062024kotlin.NavBar

import android.content.Context

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.obranix.music062024kotlin.ScreenNew.Library.Import.sheetImportFile
import com.obranix.music062024kotlin.Navigation.Screen
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import com.obranix.ringtone2024.MainScreen.NavBar.items.wigglebutton.WiggleButton
import com.exyte.animatednavbar.AnimatedNavigationBar
import com.exyte.animatednavbar.animation.balltrajectory.Teleport
import com.exyte.animatednavbar.animation.indendshape.Height

/**
 * Milliseconds; the ball move and button animation use Duration, the indent uses IndentDuration.
 */
const val Duration = 200
const val IndentDuration = 500

fun getButtonList(mainViewModel: MainViewModel): List<ButtonInfo> {
    // List positions are the selection indices. With network and SHOW_HOME, Home is 0 and Library
    // is 1. Otherwise Library is 0, so a selectedItem of 1 then means Setting. The caller's index
    // must match whichever list is current.
    return if(mainViewModel.isNetwork && mainViewModel.appNavigation.SHOW_HOME){
        listOf(
            ButtonInfo("Home", Screen.Home.route, R.drawable.home, R.drawable.home_select),
            ButtonInfo("Library", Screen.Library.route, R.drawable.library, R.drawable.library_select),
            ButtonInfo("Setting", Screen.Setting.route, R.drawable.setting, R.drawable.setting_select)
        )
    } else {
        listOf(
            ButtonInfo("Library", Screen.Library.route, R.drawable.library, R.drawable.library_select),
            ButtonInfo("Setting", Screen.Setting.route, R.drawable.setting, R.drawable.setting_select)
        )
    }
}

@Composable
fun WiggleButtonNavBar(
    navController: NavController,
    context: Context,
    mainViewModel: MainViewModel,
    selectedItem: Int,
    onItemSelected: (Int) -> Unit,
    closeImportFile: () -> Unit,
) {
    // The flag is remembered across recompositions and starts false. It is passed as a
    // MutableState to sheetImportFile, which can therefore change it.
    val openImportFile = remember { mutableStateOf(false) }

    // The sheet is composed only while the flag is true, and is dropped from the UI as soon as it
    // turns false.
    if (openImportFile.value)  sheetImportFile(navController, openImportFile, closeImportFile)

    AnimatedNavigationBar(
        modifier = Modifier.height(70.dp).background(color = AppTheme.appColor.background),
        selectedIndex = selectedItem,
        ballColor = AppTheme.appColor.background,
        ballAnimation = Teleport(tween(Duration, easing = LinearEasing)),
        indentAnimation = Height(
            tween(IndentDuration, easing = OvershootEasing),
            56.dp,
            1.dp)
    ) {
        // The list is rebuilt on every recomposition from the view model's current flags.
        // forEachIndexed supplies the index used both for isSelected and for onItemSelected.
        getButtonList(mainViewModel).forEachIndexed { index, button ->
            WiggleButton(
                modifier = Modifier.fillMaxSize(),
                name = button.title,
                isSelected = selectedItem == index,
                color = AppTheme.appColor.accentColor,
                textColor = AppTheme.appColor.accentColor,
                icon = button.icon,
                selectedIcon = button.iconSelected,
                onClick = {
                    onItemSelected(index)
                    navController.navigate(button.route) {
                        // Popping back to the start destination keeps the back stack from growing
                        // on each tab switch. saveState keeps the popped screens' state. If the
                        // graph has no start route, nothing is popped.
                        navController.graph.startDestinationRoute?.let { screenRoute ->
                            popUpTo(screenRoute) {
                                saveState = true
                            }
                        }
                        // Tapping the tab already on top does not push a second copy of it.
                        launchSingleTop = true
                        // This brings back any state saved for this route when it was popped
                        // earlier.
                        restoreState = true
                    }
                },
                contentDescription = stringResource(R.string.none),
                animationSpec = tween(Duration, easing = LinearEasing),
                spec = spring(
                    stiffness = 35f,
                    dampingRatio = 0.45f
                )
            )
        }
    }
}
