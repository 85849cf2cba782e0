/*
 * Shows one searched playlist: it fetches the songs once, lists them under a collapsing header,
 * and lets the user play, shuffle, save or download them. DetailPLSearchView owns the song list as
 * snapshot state and hands that same list to HeaderPlaylistSearch. The header's song count and
 * every header action therefore work on whatever has loaded so far. Saving and downloading go
 * through PlaylistViewModel and MusicRealmViewModel, and playback goes through
 * PlayerViewModel.setMusic with a start index and a list.
 */
package com.obranix.music062024kotlin.ScreenNew.Search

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
import com.obranix.music062024kotlin.APIServices.Model.StatusMV
import com.obranix.music062024kotlin.APIServices.YT.getListInPlaylist
import com.obranix.music062024kotlin.Extension.AsyncImage
import com.obranix.music062024kotlin.Extension.ADS.sheetDownloadPlaylist
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.ModelData.Playlist
import com.obranix.music062024kotlin.ModelData.PlaylistViewModel
import com.obranix.music062024kotlin.ModelData.toMusicObject
import com.obranix.music062024kotlin.ModelData.toPLRealm
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ScreenNew.Playlist.ItemMVPlaylist
import com.obranix.music062024kotlin.download.DownloadHelper
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import com.obranix.privatemediaandroid.Extension.MiddleEllipsisText
import com.example.todoapp.Extension.showToast
import com.tezov.medium.adr.collpsible_header_layout.ColumnCollapsibleHeader
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Screen entry point. The playlist argument supplies the id used for fetching plus the title and
 * thumbnail shown, and navController is used only to pop back.
 */
@Composable
fun DetailPLSearchView(mainViewModel: MainViewModel, playlist: Playlist, playerViewModel: PlayerViewModel, navController: NavController){
    // Captured here because the header's click handlers and download callback need a Context
    // outside composition.
    val context= LocalContext.current
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so recomposition
    // reuses these instead of creating new ones.
    val musicRealmViewModel: MusicRealmViewModel= viewModel()
    val playlistViewModel: PlaylistViewModel= viewModel()
    // A snapshot state list, so adding to it recomposes both the body and the header, which reads
    // its size. remember keeps it across recompositions but not once the screen leaves
    // composition.
    var musicList= remember {mutableStateListOf<MV>()}

    // Keyed on Unit, so the fetch runs once when the screen enters composition. Recomposition or a
    // different playlist argument does not restart it.
    LaunchedEffect (Unit ){
        musicList.clear()
        // Fetched by playlist id. Nothing is added until the whole result has arrived, so the list
        // goes from empty to complete in one step.
        val data= getListInPlaylist(playlist.id)
        // Keeps the placeholders on screen for at least one more second after the data arrives.
        delay(1000)
        // addAll is a single change to the state list, so all rows replace the placeholders in one
        // recomposition rather than row by row.
        musicList.addAll(data.MVs)
    }
    val modifier= Modifier
        .fillMaxSize()
        .background(AppTheme.appColor.background)
    // The header collapses between 40dp and 370dp, and its lambda receives the current progress
    // and a matching height. Scrolling stays disabled while no songs are loaded, so the
    // placeholders cannot drive the collapse.
    ColumnCollapsibleHeader(
        modifier = modifier
            .padding(top = 8.dp)
            .padding(horizontal = 8.dp),
        properties = ColumnCollapsibleHeader.Properties(
            headerMinHeight = 40.dp,
            headerMaxHeight = 370.dp
        ),
        header = { progress, progressDp ->
            Box(Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart ){
                // Popping the back stack removes this screen, and with it the remembered song
                // list.
                OutlinedButton(
                    onClick= {
                        navController.popBackStack()
                    },
                    modifier = Modifier
                        .width(25.dp)
                        .height(25.dp)
                        .align(Alignment.CenterStart),
                    shape = RoundedCornerShape(50),
                    contentPadding = PaddingValues(0.dp),
                ) {
                    /**
                     * The icon is tinted with the theme text colour, so a multicoloured drawable renders as one
                     * flat colour and follows theme changes.
                     */
                    // This back icon is 25dp square, larger than the 20dp icons below, and Crop fills that
                    // square while clipping any overflow.
                    Image(
                        painter = painterResource(R.drawable.back),
                        contentDescription = "Back",
                        modifier =
                            Modifier
                                .width(width = 25.dp)
                                .height(height = 25.dp),
                        contentScale = ContentScale.Crop,
                        colorFilter = ColorFilter.tint(color = AppTheme.appColor.text),
                    )
                }
                // The title is drawn in the compact bar only when progress is exactly 0f. The 30dp
                // horizontal padding keeps it clear of the 25dp back button.
                if (progress == 0f) {
                    MiddleEllipsisText(
                        text = playlist.title,
                        modifier = Modifier
                             .padding(horizontal = 30.dp)
                            .align(Alignment.Center),
                        style = TextStyle(
                            color = AppTheme.appColor.text,
                            fontSize = 16.sp,
                            fontFamily = AppTheme.font.medium,
                        ),
                    )
                }
            }
            HeaderPlaylistSearch(progress, progressDp,playlist,musicList,playerViewModel,playlistViewModel,mainViewModel,musicRealmViewModel,context)
        },
        content = {
            if(musicList.isEmpty()){
                // Eight placeholder rows stand in for songs while the list is empty, which covers
                // the fetch and the extra one-second delay.
                repeat(8) {
                    Column(modifier = Modifier.padding(horizontal = 8.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,){
                        MVItemPlaceholder()
                    }
                }
            }else{
                // forEachIndexed composes every row directly inside the collapsible column, not a
                // lazy list, so all loaded items are laid out at once.
                musicList.forEachIndexed { index,item ->
                    ItemMVPlaylist(mainViewModel,item, playerViewModel,musicRealmViewModel){
                        // The tapped row's position and the full list go to the player. For
                        // example, tapping the third row passes index 2 together with every loaded
                        // song.
                        playerViewModel.setMusic(index,musicList)
                    }
                }
            }
        },
        isScrollEnabled = musicList.isNotEmpty()
    )
}

/**
 * Draws the expanded part of the header: artwork, title, song count and action buttons. It reads
 * musicList live, so its count and actions follow the caller's state list.
 */
@Composable
fun HeaderPlaylistSearch(
    progress: Float,
    progressDp: Dp,
    playlist: Playlist,
    musicList: MutableList<MV>,
    playerViewModel: PlayerViewModel,
    playlistViewModel: PlaylistViewModel,
    mainViewModel: MainViewModel,
    musicRealmViewmodel: MusicRealmViewModel,
    context: Context
) {
    // A flow telling whether a playlist with this id is already stored. Its current value decides
    // the save click, and the same flow, collected as state below, sets the save icon colour.
    val isAlreadyPlaylist = playlistViewModel.isPlaylistExistsFlow(playlist.id)
    // Controls whether the download sheet is composed. The download button sets it to true, and it
    // goes back to false after the sheet's callback runs.
    var showDownload = remember { mutableStateOf(false) }
    if(showDownload.value) {
        // The sheet receives this state holder and returns one that replaces it. The trailing
        // lambda is the confirmed-download action.
        showDownload= sheetDownloadPlaylist(
            showDownload=showDownload,
            mainViewModel= mainViewModel,
            playlist=playlist
        ){
            // The playlist record is stored first, before the loop below adds any song to it by
            // id.
            playlistViewModel.addPlaylistToRealm(playlist.toPLRealm())
            // launch returns at once, so the sheet closes on the line after this block while the
            // downloads keep running.
            CoroutineScope(Dispatchers.Main).launch {
                // Songs are handled one by one in list order. Each is added to the stored playlist
                // whether or not its download succeeds.
                for (mv in musicList){
                    playlistViewModel.addMusicToPlaylist(playlist.id,mv)
                    val filename= DownloadHelper.downloadMVWithCustomFolder(context,mv)
                    // Only a non-null, non-empty file name counts as success. The MV is then
                    // marked downloaded, timestamped, pointed at the local file and flagged local
                    // before being saved. These writes change the same MV objects that musicList
                    // holds.
                    if(!filename.isNullOrEmpty()){
                        mv.status= StatusMV.DOWNLOADED.string
                        mv.date= Date()
                        mv.urlLocal = filename
                        mv.isLocally= true
                        musicRealmViewmodel.addMusicToRealm(mv.toMusicObject())
                    }
                }
            }
            showDownload.value= false
        }
    }
    // Height follows progressDp, so this column grows and shrinks with the collapse.
    Column(
        modifier = Modifier
            .height(progressDp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    )
    {
        Spacer(modifier = Modifier.height(10.dp))
        // The artwork block, a 240dp image with 20dp padding above and below, is composed whenever
        // progress is at most 1.0f.
        if (progress <= 1.0f) {
            Column(
                modifier = Modifier
                    .padding(vertical = 20.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            )
            {
                AsyncImage(
                    imageUrl = playlist.thumbnail,
                    videoId = playlist.id,
                    modifier = Modifier
                        .width(240.dp)
                        .height(240.dp)
                        .clip(RoundedCornerShape(5.dp))
                )
            }
        }
        // weight(1f) gives the title and count whatever width the buttons leave. Single-line
        // ellipsis stops a long title from pushing the buttons off the row.
        Row(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val title= playlist.title
            Column(modifier = Modifier
                .padding(end = 8.dp)
                .weight(1f)) {
                Text(
                    text = title,
                    style = TextStyle(
                        color = AppTheme.appColor.text,
                        fontSize = 22.sp,
                        fontFamily = AppTheme.font.medium,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1)
                Spacer(modifier = Modifier.height(5.dp))
                // Counts only the songs loaded so far, so it reads 0 until the fetch finishes.
                Text(
                    text = "${musicList.size} songs",
                    style = TextStyle(
                        color = AppTheme.appColor.text2,
                        fontSize = 14.sp,
                        fontFamily = AppTheme.font.regular,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1)
            }
            Row(
                modifier = Modifier
                    .height(60.dp), horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The download button appears only when this navigation flag is set. The save,
                // shuffle and play buttons are always shown.
                if(mainViewModel.appNavigation.SHOW_DOWNLOAD_MV) {
                    OutlinedButton(
                        onClick = {
                            showDownload.value= true
                        },
                        modifier = Modifier
                            .padding(end = 10.dp)
                            .clip(CircleShape)
                            .size(40.dp)
                            .background(AppTheme.appColor.backgroundButton.copy(alpha = 0.2f)),
                        contentPadding = PaddingValues(0.dp),
                    ) {
                        Image(
                            painter = painterResource(R.drawable.down_icon),
                            contentDescription = " ",
                            modifier =
                                Modifier
                                    .width(width = 20.dp)
                                    .height(height = 20.dp),
                            contentScale = ContentScale.Crop,
                            colorFilter = ColorFilter.tint(color = AppTheme.appColor.text),
                        )
                    }
                }
                // Save reads the flow's current value at click time, so a playlist that is already
                // stored is not added again.
                OutlinedButton(
                    onClick = {
                        if(isAlreadyPlaylist.value){
                            showToast(context,"Playlist already exists!")
                        }else{
                            // The loaded songs are attached before conversion so the stored record
                            // includes them. If the user taps before loading ends, that list is
                            // empty.
                            playlist.listVideos= musicList
                            playlistViewModel.addPlaylistToRealm(playlist.toPLRealm())
                            showToast(context,"Save playlist success,let's check my playlist !")
                        }
                    },
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(40.dp)
                        .background(AppTheme.appColor.backgroundButton.copy(alpha = 0.2f)),
                    contentPadding = PaddingValues(0.dp),
                ) {
                    // collectAsState subscribes to the existence flow here, so the icon turns to
                    // the accent colour once the playlist is stored, with no further tap.
                    Image(
                        painter=painterResource(R.drawable.save_icon),
                        contentDescription = " ",
                        modifier = Modifier
                            .width(20.dp)
                            .height(20.dp),
                        contentScale = ContentScale.Crop,
                        colorFilter = ColorFilter.tint(
                            if(isAlreadyPlaylist.collectAsState().value) AppTheme.appColor.accentColor else AppTheme.appColor.text,
                        )
                    )
                }
                // shuffled() returns a new list in random order and leaves musicList unchanged.
                // Playback starts at that new list's first entry.
                OutlinedButton(
                    onClick = {
                        val data= musicList.shuffled()
                        playerViewModel.setMusic(0,data)
                        showToast(context,"Play shuffle")
                    },
                    modifier = Modifier
                        .padding(horizontal = 10.dp)
                        .clip(CircleShape)
                        .size(40.dp)
                        .background(AppTheme.appColor.backgroundButton.copy(alpha = 0.2f)),
                    contentPadding = PaddingValues(0.dp),
                ) {
                    Image(
                        painter = painterResource(R.drawable.shuffle_fill),
                        contentDescription = " ",
                        modifier =
                            Modifier
                                .width(width = 20.dp)
                                .height(height = 20.dp),
                        contentScale = ContentScale.Crop,
                        colorFilter = ColorFilter.tint(color = AppTheme.appColor.text),
                    )
                }
                // Plays from the first song in loaded order. This button is a 60dp accent circle,
                // larger than the 40dp ones beside it.
                OutlinedButton(
                    onClick = {
                        playerViewModel.setMusic(0,musicList)
                    },
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(60.dp)
                        .background(AppTheme.appColor.accentColor),
                    contentPadding = PaddingValues(0.dp),
                ) {
                    Image(
                        painter = painterResource(R.drawable.play_filled),
                        contentDescription = " ",
                        modifier =
                            Modifier
                                .width(width = 20.dp)
                                .height(height = 20.dp),
                        contentScale = ContentScale.Crop,
                        colorFilter = ColorFilter.tint(color = AppTheme.appColor.text),
                    )
                }
            }
        }
    }
}
