/*
 * Shows a home-screen card with one YouTube chart playlist: a picker row naming the playlist, a
 * "View all" button and a scrolling list of its music videos. A chart view model loads the
 * playlists offered in the picker sheet, while a separate fetch loads the items of whichever
 * playlist is selected into a local state list. Choosing a playlist in the sheet replaces the
 * selection, which restarts that fetch. "View all" stores the selection in the navigation saved
 * state and opens the detail route. Tapping an item hands its index and the whole loaded list to
 * the player.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.KeyboardArrowDown
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.APIServices.YT.getListInPlaylist
import com.obranix.music062024kotlin.APIServices.YT.YTChartViewModel
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.ModelData.Playlist
import com.obranix.music062024kotlin.Navigation.Screen
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel

@Composable
fun ChartScreen(
    mainViewModel : MainViewModel,
    playerViewModel: PlayerViewModel,
    navController: NavController,
) {
    // Held with remember, so it lives only as long as this composition: it survives
    // recompositions, but a new instance with empty state is built whenever the screen re-enters
    // composition.
    val ytChartViewModel: YTChartViewModel = remember {
        YTChartViewModel(manViewModel = mainViewModel)
    }
    // Unlike the chart model above, this comes from the nearest ViewModelStoreOwner and is passed
    // down to every item row.
    val musicRealmViewModel: MusicRealmViewModel = viewModel()
    // Starts as an empty list until the LiveData emits; orEmpty below still guards against a null
    // emission.
    val playlists by ytChartViewModel.playlists.observeAsState(emptyList())
    val showSheetChart = remember {
        mutableStateOf(false)
    }
    // The initial selection, so the list can load before the user opens the picker.
    val selectedPlaylist  = remember {
        mutableStateOf(Playlist(id = "PL4fGSI1pDJn69On1f-8NAvX_CYlx7QyZc", title = "Top 100 US UK 2024"))
    }
    // A snapshot state list, so the clear and addAll in the effect below recompose the LazyColumn.
    val musicList = remember {
        mutableStateListOf<MV>()
    }

    // LaunchedEffect compares keys with equals, so this runs on first composition and again
    // whenever an unequal playlist is selected, cancelling any fetch still in flight.
    LaunchedEffect(key1 = selectedPlaylist.value) {
        val result = getListInPlaylist(selectedPlaylist.value.id)
        // Clearing only after the result arrives keeps the previous items on screen during
        // loading; a cancelled fetch leaves the list untouched.
        musicList.clear()
        musicList.addAll(result.MVs)
    }

    // Keyed on Unit, so the playlist fetch runs once per composition entry, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        ytChartViewModel.getYouTubeMusicGlobalChartsChannel()
    }

    // The sheet gets the MutableState itself rather than its value, so it can write the flag back;
    // the lambda turns a chosen playlist into a new selection, which retriggers the item fetch.
    if(showSheetChart.value == true){
        sheetSelectChart(showBottomSheet = showSheetChart, listPlaylist = playlists.orEmpty(), onPlaylistSelected = {
            selectedPlaylist.value=it
        })
    }

    Column(modifier = Modifier
        .fillMaxWidth()
        .height(400.dp)
        .padding(10.dp)
        .background(color = AppTheme.appColor.background)
        .clip(shape = RoundedCornerShape(16.dp))
        .border(
            0.7.dp, AppTheme.appColor.background4,
            shape = RoundedCornerShape(16.dp)
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start)
    {
        Text(
            "Chart",modifier = Modifier.padding(10.dp),
            style = TextStyle(
                color = AppTheme.appColor.text,
                fontSize = 24.sp,
                fontFamily = Font.regular
            )
        )
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(modifier = Modifier
                .weight(1f,true)
                .padding(start = 10.dp)
                .fillMaxWidth(0.7f)
                .height(40.dp)
                .background(color = AppTheme.appColor.background)
                .border(
                    0.7.dp, AppTheme.appColor.background4,
                    shape = RoundedCornerShape(8.dp)
                )
                .clip(shape = RoundedCornerShape(8.dp))
                .clickable {
                    // Xử lý khi bấm vào mục được chọn
                    showSheetChart.value = true
                },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = selectedPlaylist.value.title,
                    modifier = Modifier
                        .padding(horizontal = 10.dp)
                        .weight(1f, true),
                    style = TextStyle(
                        color = AppTheme.appColor.text2,
                        fontSize = 14.sp,
                        fontFamily = Font.medium
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Image(
                    imageVector = Icons.Sharp.KeyboardArrowDown,
                    contentDescription = null,
                    modifier = Modifier.padding(end = 10.dp),
                    colorFilter = ColorFilter.tint(AppTheme.appColor.text)
                )
            }

            Row(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .height(33.dp)
                    .width(80.dp)
                    .background(AppTheme.appColor.background2.copy(alpha = 0.6f))
                    .clickable {
                        // This has to happen before navigate, because afterwards
                        // currentBackStackEntry is the destination and not this screen's entry; a
                        // null entry or handle silently skips storing.
                        navController
                            .currentBackStackEntry
                            ?.savedStateHandle
                            ?.set("playlistChart",selectedPlaylist.value)
                        // Navigation proceeds even if the handle was null and nothing was stored.
                        navController.navigate(Screen.DetailChart.route)
                    },horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically){
                Text(text = "View all", style = TextStyle(
                    color = AppTheme.appColor.text,
                    fontSize = 14.sp,
                    fontFamily = AppTheme.font.regular
                ))
            }
        }

        LazyColumn(modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 10.dp)){
            // While nothing has loaded, four placeholder rows stand in; a playlist that comes back
            // empty also keeps showing them.
            if(musicList.isEmpty()){
                items(4){
                    MusicItemPlaceHolder()
                }
            }else{
                // toList copies the list at tap time, so the player's queue is unaffected when a
                // later selection clears and refills musicList; index matches that copy's order.
                itemsIndexed(musicList){ index, mv ->
                    ItemMVChart(mv = mv, click = {
                        playerViewModel.setMusic(index,musicList.toList())
                    }, mainViewModel = mainViewModel,playerViewModel, musicRealmViewModel)
                }
            }

        }
    }
}
