/*
 * Draws the home screen: a title row with a search button, a divider, then either a placeholder or
 * a scrolling feed built from the LiveData list held by ytm. When the screen enters composition
 * and that list is empty, it starts loadYtmObjects on the main dispatcher. observeAsState turns
 * the LiveData into Compose state, so any new list recomposes the feed. Each feed entry goes to
 * homeItem along with the view models, coroutine scope, ytm and navController, and one homeChart
 * card closes the list.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.obranix.muizpl.EXT.Button.OutlinedButton
import com.obranix.music062024kotlin.APIServices.YTM.YTM
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.Navigation.Screen
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun HomeScreen(
    navController: NavController,
    mainViewModel: MainViewModel,
    playerViewModel: PlayerViewModel,
    ytm: YTM,
) {
    // This scope belongs to this composable, so coroutines started from it, including the feed
    // load, are cancelled when HomeScreen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // The empty list is the fallback until the LiveData has a value, and an empty list both starts
    // the load and shows the placeholder.
    val ytmObjects by ytm.ytmObject.observeAsState(listOf())
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so it survives
    // recomposition; it is only used by passing it to each homeItem.
    val musicRealmViewModel = viewModel<MusicRealmViewModel>()

    // Load the home feed only when nothing has been loaded yet
    LaunchedEffect(Unit) {
        // With Unit as the key this check runs once each time the screen enters composition, so a
        // load starts only if the list is empty at that moment.
        if (ytmObjects.isEmpty()) {
            // The load runs in the remembered scope rather than the effect's own scope, on the
            // main dispatcher, so loadYtmObjects must itself move any blocking work off the main
            // thread.
            coroutineScope.launch(Dispatchers.Main) { loadYtmObjects(ytm) }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.appColor.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    "Music",
                    style = TextStyle(
                        color = AppTheme.appColor.text,
                        fontSize =30.sp,
                        fontFamily = AppTheme.font.bold
                    )
                )
                Text(
                    "player",
                    modifier = Modifier.padding(start = 3.dp),
                    style = TextStyle(
                        color = AppTheme.appColor.accentColor,
                        fontSize = 30.sp,
                        fontFamily = AppTheme.font.regular
                    )
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The 25 dp size, zero content padding and null border make the button show only
                // the search icon; a tap navigates to the search route.
                OutlinedButton(
                    onClick = { navController.navigate(Screen.Search.route) },
                    modifier = Modifier
                        .padding(horizontal = 5.dp, vertical = 8.dp)
                        .size(25.dp),
                    border = null,
                    contentPadding = PaddingValues(0.dp),
                    content = {
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = null,
                            tint = AppTheme.appColor.text2
                        )
                    },

                )
            }
        }
        Divider(modifier = Modifier.padding(vertical = 10.dp))
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.appColor.background),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The placeholder also shows while the first load is in progress and whenever a load
            // leaves the list empty.
            if (ytmObjects.isEmpty()) {
                NoItemHomePlaceholder()
            } else {
                LazyColumn() {
                    // No key is given, so rows are matched to entries by position; reordering the
                    // list recomposes the affected rows instead of moving them.
                    items(ytmObjects) { ytmObject ->
                        homeItem(
                            ytmObject,
                            playerViewModel,
                            mainViewModel,
                            musicRealmViewModel,
                            coroutineScope,
                            ytm,
                            navController
                        )

                    }
                    // This item follows every feed entry, so the chart card is drawn at the bottom
                    // of the list.
                    item {
                        // Unlike homeItem, the chart card gets only the main and player view
                        // models and the navController.
                        homeChart(mainViewModel, playerViewModel, navController)
                    }
                }
            }
        }
    }

}
