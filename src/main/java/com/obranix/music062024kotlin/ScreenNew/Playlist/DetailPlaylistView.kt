/*
 * Shows one online playlist as a screen with a collapsible header above its song list.
 * DetailPlaylistView keeps the songs in a remembered MutableStateFlow and fills it once through
 * one of three loaders, chosen from the playlist header. It then passes the collected list both to
 * HeaderPlaylistOnline and to one ItemMVPlaylist row per song. The header turns that same list
 * into actions: saving through playlistViewModel.addPlaylistToRealm, downloading through a sheet,
 * shuffling, or playing from the first song with PlayerViewModel. Each row plays its own index
 * when tapped and opens an options sheet from its trailing icon.
 */
package com.obranix.music062024kotlin.ScreenNew.Playlist

import android.content.Context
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
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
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
import com.obranix.music062024kotlin.APIServices.YTM.YTM_Playlist
import com.obranix.music062024kotlin.APIServices.YTM.toPlaylist
import com.obranix.music062024kotlin.Extension.ADS.sheetDownloadPlaylist
import com.obranix.music062024kotlin.Extension.AsyncImage
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.ModelData.Playlist
import com.obranix.music062024kotlin.ModelData.PlaylistViewModel
import com.obranix.music062024kotlin.ModelData.toPLRealm
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ScreenNew.Home.sheetOptionItemMusic
import com.obranix.music062024kotlin.ScreenNew.Search.MVItemPlaceholder
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import com.obranix.privatemediaandroid.Extension.MiddleEllipsisText
import com.example.todoapp.Extension.showToast
import com.tezov.medium.adr.collpsible_header_layout.ColumnCollapsibleHeader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The caller supplies mainViewModel and playerViewModel, while the two other view models are
 * obtained here with viewModel(). Those two are therefore scoped to the nearest
 * ViewModelStoreOwner and shared with anything else in that scope that asks for the same class.
 */
@Composable
fun DetailPlaylistView(
    navController: NavController,
    playlist: YTM_Playlist,
    mainViewModel: MainViewModel,
    playerViewModel: PlayerViewModel
) {
    val context = LocalContext.current
    // Wrapped in remember so the same flow survives recomposition; the loaders write into it and
    // every reader sees the result through musicListState.
    val musicList = remember { MutableStateFlow<List<MV>>(emptyList()) }

    val musicRealmViewModel : MusicRealmViewModel = viewModel()
    val playlistViewModel : PlaylistViewModel = viewModel()

    // Starts true so the first frames show placeholders instead of an empty list.
    var isLoading by remember { mutableStateOf(true) }
    // Turns the flow into Compose state, so each write by a loader recomposes both the header and
    // the rows.
    val musicListState = musicList.collectAsState()
    // Keyed on Unit, so it runs once when the screen enters composition; a different playlist
    // passed in while the screen stays composed does not trigger a reload.
    LaunchedEffect(Unit) {
        // The loader is chosen from the header. A playlistID of "abc" goes to loadPlaylistById. A
        // null or "" playlistID with params "" goes to loadPlaylistByBrowseId. With params null
        // the next check becomes null == true, which is false, so that case falls through to
        // loadAlbums, just as a non-empty params does.
        if (playlist.header.playlistID?.isNotEmpty() == true) {
            loadPlaylistById(playlist,musicList)
        } else {
            if(playlist.header.params?.isEmpty() == true){
                loadPlaylistByBrowseId(playlist,musicList) // khong them parram
            }else{
                loadAlbums(mainViewModel,playlist,musicList) // them parram load them
            }

        }
        // The placeholder is dropped once the load has finished, and no sooner than after one
        // second; if the list is still empty the content area then shows nothing.
        delay(1000)
        isLoading = false
    }

    // The header height moves between 40.dp collapsed and 370.dp expanded. The header lambda
    // receives that collapse state as progress and progressDp, and content is the scrolling body
    // below it.
    ColumnCollapsibleHeader(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.appColor.background)
            .padding(top = 8.dp)
            .padding(horizontal = 8.dp),
        properties = ColumnCollapsibleHeader.Properties(
            headerMinHeight = 40.dp,  // Customize collapsed height
            headerMaxHeight = 370.dp,  // Customize expanded height
        ),
        header = { progress, progressDp ->
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ){
                // Pinned to the left of the header in every state at 25.dp square, it hands
                // navigation to navigateBackAction.
                OutlinedButton(
                    shape = RoundedCornerShape(50),
                    contentPadding = PaddingValues(0.dp),
                    border = null, onClick = {
                        navigateBackAction(navController)
                    },
                    modifier = Modifier.width(25.dp).height(25.dp).align(Alignment.CenterStart)) {
                    Icon(
                        painter = painterResource(id = R.drawable.back),
                        tint = Color.White,
                        contentDescription = null,
                        modifier = Modifier.size(15.dp)
                    )
                }
                // The small centred title is composed only when progress is exactly 0f; its 30.dp
                // side padding keeps it clear of the back button.
                if (progress == 0f) {
                    MiddleEllipsisText(
                        playlist.toPlaylist().title,
                        modifier = Modifier.padding(horizontal = 30.dp).align(Alignment.Center),
                        style = TextStyle(
                            color = AppTheme.appColor.text,
                            fontSize = 16.sp,
                            fontFamily = AppTheme.font.medium
                        )
                    )
                }

            }
            HeaderPlaylistOnline(
                progress,
                progressDp,
                playlist.toPlaylist(),
                musicListState.value,
                playerViewModel,
                playlistViewModel,
                mainViewModel,
                musicRealmViewModel,
                context
            )
        },
        content = {
            if (isLoading && musicListState.value.isEmpty()) {
                // Eight placeholder rows stand in while loading and nothing has arrived yet. Once
                // any song is present the real rows show, even if isLoading is still true.
                repeat(8){
                    Column(Modifier.padding(horizontal = 8.dp)) {
                        MVItemPlaceholder()
                    }
                }
            } else {
                // Each row captures its own index, so tapping the third row calls playItemAt with
                // index 2 together with the whole list state.
                musicListState.value.forEachIndexed { index, mv ->
                    ItemMVPlaylist (mainViewModel,mv ,playerViewModel,musicRealmViewModel,
                        click =  { playItemAt(playerViewModel,index,musicListState) })
                }
            }
        },
        isScrollEnabled = musicListState.value.isEmpty().not()
    )
}

/**
 * Builds the expanded header from the playlist converted by toPlaylist and the list loaded by the
 * screen. The caller reads musicListState inside the header, so a new list recomposes this
 * function and keeps the song count and every action's list current.
 */
@Composable
fun HeaderPlaylistOnline(
    progress : Float,
    progressDp : Dp,
    playlist : Playlist,
    musicList : List<MV>,
    playerViewModel : PlayerViewModel,
    playlistViewModel : PlaylistViewModel,
    mainViewModel: MainViewModel,
    musicRealmViewmodel : MusicRealmViewModel,
    context : Context
){
    // Keyed on playlist.id; its value decides both the save icon's tint and whether a save is
    // refused.
    val isPlaylistExistsFlow = playlistViewModel.isPlaylistExistsFlow(playlist.id)
    // Flag for the download sheet; the sheet is composed only while it is true.
    var showDownload = remember { mutableStateOf(false) }
    if(showDownload.value) showDownload = sheetDownloadPlaylist(showDownload,mainViewModel,playlist, {
        // Insert playlist
        playlistViewModel.addPlaylistToRealm(playlist.toPLRealm())
        // In the callback given to the sheet, the playlist is inserted first and then the song
        // downloads start on the main dispatcher. They run in a scope not tied to this composable,
        // so nothing here cancels them when the sheet closes or the screen leaves. The flag is
        // cleared right after the launch without waiting for them.
        CoroutineScope(Dispatchers.Main).launch {
            downloadPlaylistMusic(musicList,playlistViewModel,playlist,context,musicRealmViewmodel)
        }
        showDownload.value =false
    } )

    // The height follows progressDp, so the header's contents are laid out inside whatever height
    // the collapsing layout currently grants.
    Column( modifier = Modifier.height(progressDp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        Spacer(modifier = Modifier.height(10.dp))

        // The 240.dp cover is composed only while progress is at most 1.0f.
        if(progress <= 1.0f) {
            Column(modifier = Modifier
                .padding(vertical = 20.dp)
                .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally) {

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
        // A 60.dp row: the title column takes the remaining width through weight(1f) and the
        // action buttons sit at the end.
        Row (      modifier = Modifier
            .height(60.dp)
            .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween){
            Column(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                androidx.compose.material3.Text(
                    text = playlist.title,
                    style = TextStyle(
                        color = AppTheme.appColor.text,
                        fontSize = 22.sp,
                        fontFamily = AppTheme.font.medium
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis // Handle long titles
                )
                Spacer(modifier = Modifier.height(5.dp))
                androidx.compose.material3.Text(
                    text = musicList.size.toString() + " songs",
                    style = TextStyle(
                        color = AppTheme.appColor.text2,
                        fontSize = 14.sp,
                        fontFamily = AppTheme.font.regular
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis // Handle long titles
                )
            }
            Row(modifier = Modifier.height(60.dp),verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {

                // The download entry is shown only when SHOW_DOWNLOAD_MV is set on
                // mainViewModel.appNavigation.
                if(mainViewModel.appNavigation.SHOW_DOWNLOAD_MV) {
                    OutlinedButton(
                        contentPadding = PaddingValues(0.dp),
                        border = null, onClick = {
                        showDownload.value = true
                    },
                        modifier = Modifier
                            .padding(end = 10.dp)
                            .clip(CircleShape)
                            .size(40.dp)
                            .background(AppTheme.appColor.backgroundButton.copy(alpha = 0.2f))
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.down_icon),
                            tint = AppTheme.appColor.text,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp)
                        )
                    }
                }

                // Save reads the flow's current value at tap time. When that value is false, it
                // copies the loaded songs into listVideos before converting with toPLRealm, so the
                // stored playlist carries the songs shown on screen.
                OutlinedButton(
                    contentPadding = PaddingValues(0.dp),
                    border = null, onClick = {
                        if (isPlaylistExistsFlow.value){
                            showToast(context,"Playlist already exists!")
                        }else{
                            playlist.listVideos = musicList.toMutableList()
                            playlistViewModel.addPlaylistToRealm(playlist.toPLRealm())
                            showToast(context,"Save playlist success,let's check my playlist !")
                        }
                    },
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(40.dp)
                        .background(AppTheme.appColor.backgroundButton.copy(alpha = 0.2f))
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.save_icon),
                        contentDescription = " ",
                        modifier = Modifier
                            .width(20.dp)
                            .height(20.dp),
                        contentScale = ContentScale.Crop,
                        colorFilter = ColorFilter.tint(

                            if (isPlaylistExistsFlow.collectAsState().value) {
                                AppTheme.appColor.accentColor
                            }else{
                                AppTheme.appColor.text
                            }),
                    )
                }

                // shuffled returns a new random order and setMusic starts at index 0 of it, so
                // playback begins on a random song while musicList keeps its own order.
                OutlinedButton(
                    contentPadding = PaddingValues(0.dp),
                    border = null, onClick = {
                    val list = musicList.shuffled()
                    playerViewModel.setMusic(0,list)
                    showToast(context,"Play shuffle")
                },
                    modifier = Modifier
                        .padding(horizontal = 10.dp)
                        .clip(CircleShape)
                        .size(40.dp)
                        .background(AppTheme.appColor.backgroundButton.copy(alpha = 0.2f))
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.shuffle),
                        tint = AppTheme.appColor.text,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp)
                    )
                }

                // Starts the list as loaded, from its first song.
                OutlinedButton(contentPadding = PaddingValues(0.dp), border = null, onClick = {
                    playerViewModel.setMusic(0,musicList)
                },
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(60.dp)
                        .background(AppTheme.appColor.accentColor)) {
                    Icon(
                        painter = painterResource(id = R.drawable.play_filled),
                        tint = AppTheme.appColor.text2,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp)
                    )
                }
            }
        }
    }
}


/**
 * One song row: a tap anywhere on it runs click, while the trailing icon opens the options sheet
 * for mv.
 */
@Composable
fun ItemMVPlaylist(mainViewModel: MainViewModel, mv: MV, playerViewModel: PlayerViewModel, musicRealmViewModel: MusicRealmViewModel, click: () -> Unit) {
    val context = LocalContext.current
    var showSheetMore = remember { mutableStateOf(false) }

    if (showSheetMore.value) {
        // sheetOptionItemMusic is composed only while the flag is set; it receives the flag itself
        // and an empty callback as its last argument.
        showSheetMore = sheetOptionItemMusic(mainViewModel,mv, playerViewModel, musicRealmViewModel, showSheetMore, {})
    }

    // Memoize the click lambda
    val memoizedClick  = remember(click) {
        { click() }
    }
    // Clipping before background and clickable gives the row, and the feedback drawn on tap, the
    // 4.dp rounded shape.
    Row(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .clip(RoundedCornerShape(4.dp)).background(AppTheme.appColor.background)
            .clickable(onClick = memoizedClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            AsyncImage(
                imageUrl = mv.thumbnail,
                videoId = mv.videoID,
                modifier = Modifier
                    .padding(end = 6.dp)
                    .size(60.dp)
                    .clip(RoundedCornerShape(4.dp))
            )

            // weight(1f) lets the text column take the space left after the 60.dp thumbnail. The
            // title is cut to one line with an ellipsis, while the owner text has no line limit.
            Column(
                modifier = Modifier.weight(1f).padding(end = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                androidx.compose.material3.Text(
                    text = mv.title,
                    style = TextStyle(
                        color = AppTheme.appColor.text,
                        fontSize = 13.sp,
                        fontFamily = AppTheme.font.medium
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis // Sử dụng ellipsis để cắt chữ
                )
                Spacer(modifier = Modifier.height(5.dp))
                androidx.compose.material3.Text(
                    text = mv.ownerText,
                    style = TextStyle(
                        color = AppTheme.appColor.text2,
                        fontSize = 14.sp,
                        fontFamily = AppTheme.font.regular
                    )
                )
            }
        }

        // This icon has its own clickable, so a tap on it opens the sheet instead of running the
        // row's click.
        Image(
            painter = painterResource(R.drawable.more_vertical),
            contentDescription = "More options",
            modifier = Modifier
                .padding(horizontal = 4.dp)
                .size(15.dp)
                .align(Alignment.CenterVertically)
                .clickable { showSheetMore.value = true },
            colorFilter = ColorFilter.tint(AppTheme.appColor.text),
        )
    }
}
