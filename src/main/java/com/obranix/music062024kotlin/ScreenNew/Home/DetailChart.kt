/*
 * Shows the detail page for one chart playlist. On first composition it fetches the playlist's
 * videos with getListInPlaylist and puts them into a remembered state list. A collapsible header
 * then shows a back button, the artwork, the title, the song count and action buttons, and the
 * body below it lists the videos. DetailChart owns that list and its view models and passes them
 * into HeaderChart. The download, save, shuffle and play buttons there all work on that same list,
 * so each of them only sees the videos once the fetch has filled it.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.obranix.muizpl.EXT.Button.OutlinedButton
import com.obranix.music062024kotlin.APIServices.YT.getListInPlaylist
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.Extension.AsyncImage
import com.obranix.music062024kotlin.Extension.ADS.sheetDownloadPlaylist
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.ModelData.Playlist
import com.obranix.music062024kotlin.ModelData.PlaylistViewModel
import com.obranix.music062024kotlin.ModelData.toMusicObject
import com.obranix.music062024kotlin.ModelData.toPLRealm
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.ScreenNew.Playlist.ItemMVPlaylist
import com.obranix.music062024kotlin.ScreenNew.Search.MVItemPlaceholder
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.music062024kotlin.APIServices.Model.StatusMV
import com.obranix.music062024kotlin.download.DownloadHelper
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import com.obranix.privatemediaandroid.Extension.MiddleEllipsisText
import com.example.todoapp.Extension.showToast
import com.tezov.medium.adr.collpsible_header_layout.ColumnCollapsibleHeader
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Builds the whole screen. musicList is the one source both the header and the body read from, so
 * when the fetch fills it, the placeholders, the song count and the scroll flag all recompose
 * together.
 */
@Composable
fun DetailChart(mainViewModel: MainViewModel,playlist:Playlist,playerViewModel: PlayerViewModel,navController: NavController){
    // Captured here because HeaderChart is given the context as a plain parameter, for toasts and
    // for DownloadHelper.
    val context= LocalContext.current
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so recompositions
    // reuse the same objects rather than creating new ones.
    val musicRealmViewModel:MusicRealmViewModel= viewModel()
    val playlistViewModel: PlaylistViewModel = viewModel()
    // The list stays empty until the fetch returns. While it is empty, the body shows placeholders
    // and scrolling is turned off.
    val musicList= remember{ mutableStateListOf<MV>() }
    // With a Unit key the effect runs once each time this composable enters composition, not on
    // recomposition. Clearing before addAll makes the result replace the list rather than add to
    // it.
    LaunchedEffect(Unit) {
        val result = getListInPlaylist(playlist.id)
        musicList.clear()
        musicList.addAll(result.MVs)
    }
    // The header is allowed to range from 40 dp to 370 dp. Its lambda gets progress and
    // progressDp, which the code below uses both to decide what to show and as HeaderChart's
    // height.
    ColumnCollapsibleHeader(
        modifier =   Modifier.fillMaxSize()
            .background(AppTheme.appColor.background)
            .padding(top = 8.dp)
            .padding(horizontal = 8.dp),
        properties = ColumnCollapsibleHeader.Properties(
            headerMinHeight = 40.dp,
            headerMaxHeight = 370.dp
        ),
        header = { progress, progressDp ->
            Box(modifier = Modifier.fillMaxWidth()) {
                // The back button leaves this screen by popping the navigation back stack.
                OutlinedButton(onClick = { navController.popBackStack() },
                    modifier = Modifier
                        .width(25.dp)
                        .height(25.dp)
                        .align(Alignment.CenterStart),
                    border =null,
                    shape = RoundedCornerShape(50),
                    contentPadding = PaddingValues(0.dp),
                    content = {
                        Image(
                            contentScale = ContentScale.Crop,
                            colorFilter = ColorFilter.tint(AppTheme.appColor.text),
                            modifier = Modifier
                                .size(23.dp),
                            painter = painterResource(id = R.drawable.back),
                            contentDescription = ""
                        )
                    })
                // This is an exact float comparison, so the small title only appears when progress
                // is exactly 0.0f. The 30 dp horizontal padding keeps it clear of the 25 dp back
                // button at the start.
                if (progress==0.0f){
                    MiddleEllipsisText(
                        playlist.title,
                        Modifier
                            .padding(horizontal =30.dp)
                            .align(Alignment.Center),
                        style = TextStyle(
                            color = AppTheme.appColor.text,
                            fontSize = 16.sp,
                            fontFamily = AppTheme.font.medium
                        )
                    )
                }

            }
            HeaderChart(progress, progressDp, playlist, musicList, playerViewModel, playlistViewModel, mainViewModel, musicRealmViewModel, context)

        },
        content = {
            if (musicList.isEmpty()){
                // Eight placeholder rows stand in for items while the list is empty. If the fetch
                // returns no videos, they stay on screen.
                repeat(8){
                    Column (modifier = Modifier.padding(horizontal = 8.dp)){
                        MVItemPlaceholder()
                    }
                }

            }
            else{
                // Tapping a row hands the player the whole list along with the row's index, so
                // playback starts at that item and the rest of the chart follows it.
                musicList.forEachIndexed{ index, music ->
                    ItemMVPlaylist(mainViewModel=mainViewModel,mv = music, playerViewModel = playerViewModel, musicRealmViewModel = musicRealmViewModel){
                        playerViewModel.setMusic(index, musicList)
                    }
                }
            }
        },
        isScrollEnabled=musicList.isNotEmpty()
    )
}

@Composable
fun HeaderChart(progress:Float, progressDp: Dp,playlist: Playlist,musicList:List<MV>,playerViewModel: PlayerViewModel,playlistViewModel:PlaylistViewModel,mainViewModel: MainViewModel,musicRealmViewmodel: MusicRealmViewModel,context:Context){
    // The result must be a StateFlow, since it is read both through .value and through
    // collectAsState. The click handler reads .value to get the current answer, and the save icon
    // collects it so its tint recomposes when the answer changes.
    val isAlreadyPlaylist=playlistViewModel.isPlaylistExistsFlow(playlist.id)

    // This is declared as var because sheetDownloadPlaylist returns a state that replaces it.
    // Setting .value to true is what opens the sheet.
    var showDownload=remember{ mutableStateOf(false) }
    if (showDownload.value){
        // When the sheet's callback runs, it saves the playlist record and then starts the
        // downloads on a CoroutineScope that is not tied to composition. The downloads therefore
        // keep running after the sheet closes or the screen is left.
        showDownload=sheetDownloadPlaylist(showDownload=showDownload,mainViewModel, playlist =playlist ) {
            playlistViewModel.addPlaylistToRealm(playlist.toPLRealm())
            CoroutineScope(Dispatchers.Main).launch {
                // The videos are handled in list order, one at a time. Each one is added to the
                // saved playlist before its download is attempted.
                musicList.forEach(){
                    playlistViewModel.addMusicToPlaylist(playlist.id,it)
                    val filePath= DownloadHelper.downloadMVWithCustomFolder(context,it)
                    // A null or empty path leaves the MV's fields unchanged and keeps it out of
                    // the music store. It was still added to the playlist on the line above.
                    if (!filePath.isNullOrEmpty()){
                        it.status= StatusMV.DOWNLOADED.string
                        it.date=Date()
                        it.urlLocal=filePath
                        it.isLocally=true
                        musicRealmViewmodel.addMusicToRealm(it.toMusicObject())
                    }
                }
            }
            // This runs right after the coroutine is launched, not when the downloads finish, so
            // the sheet closes at once.
            showDownload.value=false
        }
    }


    // The header's height follows progressDp, so the artwork and the title row are laid out inside
    // the space the collapsing header currently allows.
    Column (modifier = Modifier.height(progressDp)){
        Spacer(modifier = Modifier.height(10.dp))
        // The artwork is composed only while progress is at most 1.0f. Larger values leave just
        // the title row.
        if (progress<=1.0f){
            Column (modifier = Modifier
                .padding(vertical = 20.dp)
                .fillMaxWidth()
                , horizontalAlignment = Alignment.CenterHorizontally
            ){
                AsyncImage(imageUrl = playlist.thumbnail, videoId = playlist.id,
                    modifier = Modifier
                        .width(240.dp)
                        .height(240.dp)
                        .clip(RoundedCornerShape(5.dp)))
            }
        }

        // The column's weight(1f) takes whatever width the buttons leave. The buttons keep their
        // fixed sizes, and a long title is cut with an ellipsis instead.
        Row (modifier = Modifier
            .height(60.dp)
            .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically){
            Column (modifier = Modifier
                .padding(end = 8.dp)
                .weight(1f)) {
                Text(
                    text = playlist.title,
                    style = TextStyle(
                        color = AppTheme.appColor.text,
                        fontSize = 22.sp,
                        fontFamily = AppTheme.font.medium
                    ),maxLines = 1, overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.height(5.dp))
                // The count reads musicList.size directly, so it shows "0 songs" until the fetch
                // fills the list.
                Text(
                    text = "${musicList.size} songs",
                    style = TextStyle(
                        color = AppTheme.appColor.text2,
                        fontSize = 14.sp,
                        fontFamily = AppTheme.font.regular
                    ),maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
            }
            Row (modifier = Modifier.height(60.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically){
                // The download button is only composed while SHOW_DOWNLOAD_MV is true. The other
                // buttons do not depend on that flag.
                if (mainViewModel.appNavigation.SHOW_DOWNLOAD_MV)
                    OutlinedButton(modifier = Modifier
                        .padding(end = 10.dp)
                        .clip(CircleShape)
                        .size(40.dp)
                        .background(AppTheme.appColor.backgroundButton.copy(alpha = 0.2f)),
                        onClick = { showDownload.value=true},
                        border = null,
                        contentPadding = PaddingValues(0.dp),

                        content = {
                            Image(
                                contentScale = ContentScale.Crop,
                                colorFilter = ColorFilter.tint(AppTheme.appColor.text),
                                modifier = Modifier.size(20.dp),
                                painter = painterResource(id = R.drawable.down_icon),
                                contentDescription = " ")
                        })
                OutlinedButton(
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(40.dp)
                        .background(AppTheme.appColor.backgroundButton.copy(alpha = 0.2f)),
                    onClick = {
                        if (isAlreadyPlaylist.value){
                            showToast(context,"Playlist already exists!")
                        }
                        else{
                            // The loaded videos are copied into listVideos before toPLRealm()
                            // runs, so the saved record holds the list as it is at the moment of
                            // the tap. A tap before the fetch finishes saves an empty list.
                            playlist.listVideos=musicList.toMutableList()
                            playlistViewModel.addPlaylistToRealm(playlist.toPLRealm())
                            showToast(context,"Save playlist success,let's check my playlist !")
                        }
                    },
                    border = null,
                    contentPadding = PaddingValues(0.dp),
                    content = {
                        Image(
                            contentScale = ContentScale.Crop,
                            colorFilter =
                                ColorFilter.tint( if (isAlreadyPlaylist.collectAsState().value) AppTheme.appColor.accentColor
                            else AppTheme.appColor.text),
                            modifier = Modifier
                                .width(20.dp)
                                .height(20.dp),
                            painter = painterResource(id = R.drawable.save_icon),
                            contentDescription = " ")
                    })
                // shuffled() returns a new list and leaves musicList in its original order.
                // Playback starts at index 0 of the shuffled copy.
                OutlinedButton(modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .clip(CircleShape)
                    .size(40.dp)
                    .background(AppTheme.appColor.backgroundButton.copy(alpha = 0.2f)),
                    onClick = {
                        val sh=musicList.shuffled()
                        playerViewModel.setMusic(0,sh)
                        showToast(context,"Play shuffle")

                    },
                    border = null,
                    contentPadding = PaddingValues(0.dp),

                    content = {
                        Image(
                            contentScale = ContentScale.Crop,
                            colorFilter = ColorFilter.tint(AppTheme.appColor.text),
                            modifier = Modifier.size(20.dp),
                            painter = painterResource(id = R.drawable.shuffle_fill),
                            contentDescription = " ")
                    })
                // Plays the chart in its listed order, starting from the first video.
                OutlinedButton(
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(60.dp)
                        .background(AppTheme.appColor.accentColor),
                    onClick = {
                        playerViewModel.setMusic(0,musicList)
                    },
                    border = null,
                    contentPadding = PaddingValues(0.dp),
                    content = {
                        Image(
                            contentScale = ContentScale.Crop,
                            colorFilter = ColorFilter.tint(AppTheme.appColor.background),
                            modifier = Modifier.size(30.dp),
                            painter = painterResource(id = R.drawable.play_filled),
                            contentDescription = " ")
                    })
            }
        }
    }
}
