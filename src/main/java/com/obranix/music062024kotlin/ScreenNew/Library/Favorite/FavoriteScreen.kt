/*
 * Composable screen for the user's favorite tracks, built from the song list that
 * MusicRealmViewModel exposes and shown inside a collapsible header layout. FavoriteScreen filters
 * and sorts that list once per recomposition and hands the same list to both the header and the
 * rows, so positions line up for playback. HeaderPlaylistFavorite draws a 2x2 thumbnail collage,
 * the song count, and shuffle and play buttons. It also draws an "Add songs" row that flips the
 * showAddMusic state owned by FavoriteScreen, which then shows sheetAddMusicToFavorite. All
 * playback goes through playerViewModel.setMusic with a start index and the converted list.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Favorite

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material.icons.sharp.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

import com.obranix.muizpl.EXT.Button.OutlinedButton
import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.ModelData.MVRealm
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.ModelData.toMusicNormal
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.music062024kotlin.Extension.AsyncImage
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import com.obranix.privatemediaandroid.Extension.MiddleEllipsisText
import com.example.todoapp.Extension.LottieAnimation
import com.tezov.medium.adr.collpsible_header_layout.ColumnCollapsibleHeader

@Composable
fun FavoriteScreen(mainViewModel: MainViewModel,playerViewModel: PlayerViewModel,navController: NavController){
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recompositions
    // reuse it rather than creating a new one.
    val musicRealmViewModel: MusicRealmViewModel = viewModel()
    // collectAsState re-runs this composable whenever listMusic emits, which recomputes the
    // favorite list below.
    val listMusic by musicRealmViewModel.listMusic.collectAsState()
    // Keeps an item only if it is marked favorite and is playable now: any favorite while the
    // network flag is true, otherwise only local copies. For example, with isNetwork false and
    // favorites A (local) and B (remote), only A remains. The result is ordered newest date first.
    val favorite=listMusic.filter {it.isFavorite&&(mainViewModel.isNetwork||it.isLocally) }.sortedByDescending { it.date }
    // remember keeps the flag across recompositions. The header sets it to true, and the same
    // state object is passed to the sheet.
    val showAddMusic= remember{ mutableStateOf(false) }
    if(showAddMusic.value) {
        sheetAddMusicToFavorite(showAddMusic)
    }

    // The header collapses between 40dp and 420dp, and its lambda receives both a progress
    // fraction and the current height in dp.
    ColumnCollapsibleHeader(
        Modifier
            .fillMaxSize()
            .background(AppTheme.appColor.background)
            .padding(top=8.dp)
            .padding(horizontal = 8.dp),
        ColumnCollapsibleHeader.Properties(
            headerMinHeight = 40.dp,
            headerMaxHeight = 420.dp,
        ),
        header = { progress, progressDp ->
            Box(Modifier.fillMaxWidth()) {
                OutlinedButton(
                    onClick = {
                        navController.popBackStack()
                    },
                    Modifier
                        .width(25.dp)
                        .height(25.dp)
                        .align(Alignment.CenterStart),
                    shape = RoundedCornerShape(50),
                    border = null,
                    contentPadding = PaddingValues(0.dp)
                ){
                    Icon(Icons.Filled.ArrowBack,"",tint=AppTheme.appColor.text,modifier=Modifier.size(18.dp))
                }
                // The centered title is drawn only when progress is exactly 0f, so any other value
                // hides it.
                if(progress==0f){
                    MiddleEllipsisText(
                        "Favorite",
                        Modifier.padding(horizontal = 30.dp).align(Alignment.Center),
                        style = TextStyle(color=AppTheme.appColor.text, fontSize = 16.sp,fontFamily = AppTheme.font.medium)
                    )
                }
            }
              HeaderPlaylistFavorite(progress,progressDp,favorite,playerViewModel,showAddMusic)
        },
        content = {
            if (favorite.isEmpty()) {
                // Shown in place of rows when no favorite passes the filter, which also covers a
                // non-empty list with only remote items while offline.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        "You favorite is empty...",
                        style = TextStyle(
                            color = AppTheme.appColor.text2,
                            fontSize = 14.sp,
                            fontFamily = Font.regular
                        )
                    )
                    LottieAnimation(
                        Modifier
                            .padding(end = 5.dp)
                            .height(200.dp), R.raw.playlist_empty
                    )
                }
            } else {
                // Each row's index is its position in favorite, and the play callback maps that
                // same list. Tapping the third row therefore calls setMusic(2, …) and starts on
                // that song.
                favorite.forEachIndexed { index, item ->
                    ItemFavorite(mainViewModel,item,playerViewModel,musicRealmViewModel,{
                        playerViewModel.setMusic(index, favorite.map { it.toMusicNormal() })
                    })
                }
            }
        },
        isScrollEnabled = favorite.isNotEmpty()
    )
}
/**
 * Renders the header body inside the height the collapsible layout allots. listFav must be the
 * list the screen plays from so the count and buttons match the rows.
 */
@Composable
fun HeaderPlaylistFavorite(progress:Float,progressDp:Dp,listFav: List<MVRealm>,playerViewModel: PlayerViewModel,showAddMusic:MutableState<Boolean>){
    // Everything below, including the title row and the "Add songs" row, sits inside this Column,
    // whose height follows the header's current progressDp.
    Column(Modifier.height(progressDp)){
    Spacer(Modifier.height(10.dp))
    // The collage is composed only while progress is at most 1f.
    if(progress <= 1f) {
        Column(
            modifier = Modifier
                .padding(vertical = 20.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Up to four thumbnails, padded with placeholders to fill the 2x2 grid
            val images = listFav.take(4).map {
                    it.thumbnail
                }.let { thumbnails ->
                    thumbnails + List(4 - thumbnails.size) { "default" }
                }
            // Holds one id per real thumbnail. The placeholders added above have no id, but they
            // take the "default" branch, so videoIDs[index] is only read for indices below its
            // size. For example, with 2 favorites, images becomes [t0, t1, "default", "default"]
            // and videoIDs has 2 entries.
            val videoIDs = listFav.take(4).map {
                    it.videoID
                }
            Box(
                modifier = Modifier
                    .size(240.dp)
                    .clip(RoundedCornerShape(6.dp))
            ) {
                if (images.isEmpty()) {
                    Image(
                        painter = painterResource(id = R.drawable.image_default),
                        contentDescription = "",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // Two 120dp tiles plus a 2dp gap fill the 240dp box.
                    val sizeChild = 120.dp

                    // Maps index to grid cell: 0→(0,0), 1→(0,1), 2→(1,0), 3→(1,1). The offset is
                    // 122dp per step, so the second column spans 122–242dp, and the box's 240dp
                    // clip trims its last 2dp.
                    images.forEachIndexed { index, item ->
                        val row = index / 2
                        val col = index % 2
                        val itemModifier = Modifier
                            .size(sizeChild)
                            .offset(x = (sizeChild + 2.dp) * col, y = (sizeChild + 2.dp) * row)
                            .clip(RoundedCornerShape(6.dp))
                        // The "default" marker selects the bundled drawable instead of loading a
                        // URL.
                        if (item == "default") {
                            Image(
                                painter = painterResource(id = R.drawable.image_default),
                                contentDescription = "",
                                modifier = itemModifier,
                                contentScale = ContentScale.Crop
                            )
                        } else {
                            // Loads the remote thumbnail, with the matching video id passed
                            // alongside the URL.
                            AsyncImage(
                                imageUrl = item,
                                videoId = videoIDs[index],
                                modifier = itemModifier
                            )
                        }
                    }
                }
            }
        }
    }
    Row(
        modifier = Modifier.height(60.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.padding(end = 8.dp).weight(1f), ) {
            Text("Favorite", style = TextStyle(color = AppTheme.appColor.text,fontSize = 22.sp,fontFamily = AppTheme.font.medium), maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.height(5.dp))
            // Counts the filtered list, so offline this shows only locally stored favorites.
            Text("${listFav.size} songs", style = TextStyle(color = AppTheme.appColor.text2,fontSize = 14.sp,fontFamily = AppTheme.font.regular), maxLines = 1, overflow = TextOverflow.Ellipsis )
        }
        Row(
            modifier = Modifier.height(60.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ){
            // Shuffles the converted list and starts at index 0, so playback begins on a random
            // song rather than the newest.
            OutlinedButton(onClick = {
                playerViewModel.setMusic(0, listFav.map { it.toMusicNormal() }.shuffled())
            },modifier=Modifier.clip(CircleShape).size(40.dp).background(AppTheme.appColor.background2), border = null, contentPadding = PaddingValues(0.dp)){
                Icon(Icons.Filled.Shuffle,"",modifier=Modifier.size(20.dp),tint = AppTheme.appColor.text2)
            }
            Spacer(Modifier.width(16.dp))
            // Plays in the screen's order, newest date first, starting from the top.
            OutlinedButton(onClick = {
                playerViewModel.setMusic(0, listFav.map { it.toMusicNormal() })
            },modifier=Modifier.clip(CircleShape).size(60.dp).background(AppTheme.appColor.accentColor), border = null, contentPadding = PaddingValues(0.dp)){
                Icon(Icons.Filled.PlayArrow,"",modifier=Modifier.size(20.dp),tint =Color.White)
            }
        }
    }

    Spacer(Modifier.height(10.dp))
    // Setting the shared flag makes FavoriteScreen recompose and open the add-music sheet.
    Row(modifier = Modifier.fillMaxWidth().clickable { showAddMusic.value=true}, verticalAlignment = Alignment.CenterVertically){
        Box(Modifier.background(AppTheme.appColor.background2, RoundedCornerShape(8.dp)).padding(16.dp)){
            Icon(Icons.Sharp.Add, null,tint=AppTheme.appColor.text2)
        }
        Spacer(Modifier.width(10.dp))
        Text("Add songs", color=AppTheme.appColor.accentColor, style = TextStyle(fontSize = 16.sp,fontFamily = Font.medium))
    }
        Spacer(Modifier.height(10.dp))
}
}
