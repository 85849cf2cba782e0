/*
 * Builds the full now-playing screen for the song held in the player view model's UI state, and
 * decides whether a video or still artwork fills its media area. When the current song changes, an
 * effect checks the song's local file through Folder_EXT. That check picks Sound or Video mode and
 * decides whether to offer the Video tab, while the Realm view model supplies a favourite flow for
 * the heart button. Local Compose states link the parts: isVideo chooses between the video view
 * and the artwork, isShowFull (set by the video view) hides the header and lower controls, and
 * isShowListSong opens the playing-list sheet. Playback events from the progress and control
 * sections go straight to the player view model's onEvent.
 */
package com.obranix.muizpl.Player

import android.content.Context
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Favorite
import androidx.compose.material.icons.sharp.FavoriteBorder
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest

import com.obranix.muizpl.EXT.Button.OutlinedButton
import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.ModelData.toMusicObject
import com.obranix.music062024kotlin.Player.FullPlayer.ControlFullPlayer
import com.obranix.music062024kotlin.Player.FullPlayer.OptionsFullPlayer
import com.obranix.music062024kotlin.Player.FullPlayer.PlayerVideoView
import com.obranix.music062024kotlin.Player.FullPlayer.ProgressFullPlayer
import com.obranix.music062024kotlin.Player.FullPlayer.sheetPlaying
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.Extension.Folder_EXT
import com.example.todoapp.Extension.showToast

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Reads currentSong from musicControllerUiState on every recomposition, so title, artwork,
 * favourite state and the video checks all follow whatever the player view model holds.
 * onBackClick is called only from the chevron at top left. The modifier parameter is applied both
 * to the root column and to PlayerVideoView.
 */
@Composable
fun FullPlayer(
    playerViewModel : PlayerViewModel,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val musicControllerUiState = playerViewModel.musicControllerUiState
    val context = LocalContext.current
    // Chooses what the media box shows: true leaves the video view uncovered, false draws the
    // artwork over it. It is set by the song-change effect and by the Sound and Video tabs.
    val isVideo = remember { mutableStateOf(false) }
    // Controls only whether the Video tab is shown; it never changes the mode by itself.
    val isTitleVideo = remember { mutableStateOf(false) }
    val model = viewModel<MusicRealmViewModel>()
    // Falls back to a new MutableStateFlow(false) when no song is playing, so the heart shows as
    // empty and the click handler has a value to read. The lookup runs again on every
    // recomposition.
    val isFavorite = musicControllerUiState.currentSong?.let { model.isFavorite(it.videoID) } ?: MutableStateFlow(false)
    // Keyed on currentSong, so the checks rerun only when the song changes, and any tab the user
    // picked is replaced by the result for the new song.
    LaunchedEffect(musicControllerUiState.currentSong) {
        launch(Dispatchers.Main) {
            // isVideoSong returns a non-null Boolean, so the let always runs and isVideo is always
            // overwritten here.
            isVideoSong(context, musicControllerUiState.currentSong)?.let { isVideo.value = it }
            // The "Video" tab is offered only when the local file is a video
            val song = musicControllerUiState.currentSong
            // Stricter than isVideoSong: a song whose urlLocal has zero length gets isVideo true
            // there, but shows the Video tab only if Folder_EXT also resolves that path to a video
            // file.
            isTitleVideo.value = song != null
                    && Folder_EXT.getUriFile(context, song.urlLocal) != null
                    && Folder_EXT.isVideoFile(context, song.urlLocal)
            // first() takes the flow's current value, so this only logs the favourite flag and
            // changes no state.
            if(musicControllerUiState.currentSong?.videoID != null){
                println("isFavorite -> ${musicControllerUiState.currentSong?.title} : ${isFavorite.first()}")
            }
        }
    }
    // Declared var because sheetPlaying returns the state to keep using while the sheet is open;
    // the menu icon at top right sets it to true.
    var isShowListSong = remember { mutableStateOf(false) }
    if (isShowListSong.value)
    {
        isShowListSong = sheetPlaying(playerViewModel,isShowListSong)
    }
    // Becomes true through the callback PlayerVideoView invokes. While true, the header row and
    // the title, favourite, progress, control and option blocks are left out, and the media column
    // drops its fixed 220 dp height.
    val isShowFull = remember { mutableStateOf(false) }
    val image_defaul = AppTheme.icon.roundArtwork
    // Rebuilt only when videoID changes. The id doubles as memory and disk cache key, so the
    // thumbnail for one id is reused. When the song or its id is null, toString gives "null", and
    // all such cases share that key.
    val imageRequest = remember(musicControllerUiState.currentSong?.videoID) {
        ImageRequest.Builder(context)
            .memoryCacheKey(musicControllerUiState.currentSong?.videoID.toString())
            .diskCacheKey(musicControllerUiState.currentSong?.videoID.toString())
            .data(musicControllerUiState.currentSong?.thumbnail)
            .placeholder(image_defaul) // Optional: Placeholder image while loading
            .error(image_defaul) // Optional: Image to show in case of error
            .diskCachePolicy(CachePolicy.ENABLED)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .crossfade(true) // Optional: Animate the loading/error states
            .build()
    }
    Column (
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.appColor.background),
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        // Header row with the back chevron, the Sound/Video tabs and the playing-list button.
        if(!isShowFull.value) {
            Row(
                modifier = Modifier.padding(top = 10.dp)
                    .padding(horizontal = 8.dp)
                    .fillMaxWidth()
                    .padding(bottom = 25.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Row(
                    modifier = Modifier
                        .height(30.dp)
                        .clip(shape = CircleShape)
                        .clickable {
                            onBackClick()
                        }
                    ,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val image : Painter = painterResource(id = R.drawable.chevron_down)
                    Image(
                        painter = image,
                        contentDescription = " ",
                        modifier = Modifier.size(24.dp),
                        colorFilter = ColorFilter.tint(AppTheme.appColor.text)
                    )
                }
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "Sound",
                        modifier = Modifier.clickable {
                            // Only flips isVideo, which puts the artwork back over the video view.
                            isVideo.value = false
                        }.padding(end = 0.dp),
                        style = TextStyle(
                            color = if(!isVideo.value) AppTheme.appColor.accentColor  else AppTheme.appColor.text2.copy(alpha = 0.5f),
                            fontSize = 14.sp,
                            fontFamily = Font.regular,
                            textDecoration = if(!isVideo.value) TextDecoration.Underline else TextDecoration.None
                        )
                    )
                    // Hidden for songs without a local video file, so the user cannot pick Video
                    // for them, though the effect may still have set isVideo true.
                    if (isTitleVideo.value){
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = "Video",
                            modifier = Modifier.clickable {
                                isVideo.value = true
                            },
                            style = TextStyle(
                                color = if(isVideo.value) AppTheme.appColor.accentColor  else AppTheme.appColor.text2.copy(alpha = 0.5f),
                                fontSize = 14.sp,
                                fontFamily = Font.regular,
                                textDecoration = if(isVideo.value) TextDecoration.Underline else TextDecoration.None
                            )
                        )
                    }
                }
                Row(
                    modifier = Modifier
                        .height(30.dp)
                        .clip(shape = CircleShape)
                        .clickable {
                            // Opens the playing-list sheet on the next recomposition, through the
                            // sheetPlaying branch above.
                            isShowListSong.value = true
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val image : Painter = painterResource(id = R.drawable.menu_unfold_fill)
                    Image(
                        painter = image,
                        contentDescription = " ",
                        modifier = Modifier
                            .width(22.dp)
                            .height(22.dp)
                        ,
                        colorFilter = ColorFilter.tint(AppTheme.appColor.text)
                    )
                }
            }
        }
        // With isShowFull false the column is fixed at 220 dp and full width, centring the media;
        // in full mode it gets the plain Modifier and sizes to its content.
        Column(
            modifier = if(isShowFull.value) Modifier else Modifier.height(220.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        )
        {
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // The video view is composed whenever a media player exists, even in Sound mode,
                // so the player surface stays in place and is only covered.
                if(playerViewModel.getMediaPlayer() != null)
                {
                    PlayerVideoView(
                        220,
                        playerViewModel,
                        modifier,
                    ) {
                        // PlayerVideoView reports entering or leaving full mode through this
                        // callback.
                        isShowFull.value = it
                    }
                }
                // Later children of a Box draw on top, so in Sound mode the artwork covers the
                // video view. Without a media player the artwork is the only content, whatever the
                // mode.
                if(!isVideo.value || playerViewModel.getMediaPlayer() == null)
                {
                    AsyncImage(
                        model = imageRequest ,
                        contentDescription = "Image Description",
                        modifier = Modifier
                            .height(220.dp)
                            .clip(RoundedCornerShape(3.dp)),
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }
        // Lower section: song details, favourite button, progress, controls and options, all
        // hidden in full mode.
        if(!isShowFull.value){
            Row(
                modifier = Modifier
                    .padding(horizontal = 13.dp)
                    .padding(top = 30.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = AbsoluteAlignment.Left,
                    verticalArrangement = Arrangement.Top
                ) {
                    // A missing title or owner falls back to the literal "UnKnown".
                    BasicText(
                        text = musicControllerUiState.currentSong?.title ?: "UnKnown",
                        modifier = Modifier
                            .padding(top = 4.dp),
                        style = TextStyle(
                            color = AppTheme.appColor.text,
                            fontSize = 18.sp
                        ),
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 2
                    )
                    BasicText(
                        text = musicControllerUiState.currentSong?.ownerText ?: "UnKnown",
                        modifier = Modifier
                            .padding(top = 7.dp),
                        style = TextStyle(
                            color = AppTheme.appColor.text2,
                            fontSize = 15.sp
                        ),
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1
                    )
                }
                OutlinedButton(
                    onClick = {
                        musicControllerUiState.currentSong?.let {
                            // Reads the flow's current value rather than the collected state, then
                            // writes the opposite flag back. The icon changes only once the
                            // favourite flow emits the new value, not directly from this handler.
                            if (isFavorite.value) {
                                it.isFavorite = false
                                // In both branches the song object is changed in place and stamped
                                // with the current time, then passed through toMusicObject to
                                // addMusicToRealm.
                                it.date = Date()
                                model.addMusicToRealm(it.toMusicObject())
                                showToast(context,"un favourite")
                            } else {
                                it.isFavorite = true
                                it.date = Date()
                                model.addMusicToRealm(it.toMusicObject())
                                showToast(context,"Favourite")
                            }
                        }
                    },
                    modifier = Modifier.size(37.dp).clip(shape = CircleShape),
                    border = null,
                    shape = RoundedCornerShape(50),
                    contentPadding = PaddingValues(0.dp),
                    content = {
                        Column(
                            modifier = Modifier
                                .size(37.dp)
                                .clip(shape = CircleShape)
                                .background(
                                    AppTheme.appColor.backgroundButton.copy(alpha = 0.2f)
                                ),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center
                        ) {
                            // Collects the favourite flow as state, so the filled red heart and
                            // the outlined heart follow each value the flow emits.
                            Image(
                                imageVector = if (isFavorite.collectAsState().value) Icons.Outlined.Favorite else Icons.Sharp.FavoriteBorder,
                                contentDescription = null,
                                modifier = Modifier.size(25.dp),
                                contentScale = ContentScale.Fit,
                                colorFilter = ColorFilter.tint(if (isFavorite.collectAsState().value) Color.Red else AppTheme.appColor.text2)
                            )
                        }
                    }
                )
            }
            // Progress gets only the UI state and the event callback, while controls and options
            // receive the whole view model.
            ProgressFullPlayer(
                musicControllerUiState,
                playerViewModel::onEvent
            )
            ControlFullPlayer(
                playerViewModel,
                playerViewModel::onEvent
            )
            OptionsFullPlayer(
                context,
                playerViewModel
            )
        }
    }
}
/**
 * Decides whether the song counts as video. A null song gives false. The result is true when
 * Folder_EXT resolves urlLocal to a file and reports it as a video, or when urlLocal has zero
 * length. Declared suspend, so it must be called from a coroutine, such as the effect above.
 */
suspend fun isVideoSong(
    context: Context,
    currentSong : MV? ) : Boolean {
    var isVideo : Boolean = false
    currentSong?.let {
        val uri = Folder_EXT.getUriFile(context,it.urlLocal)
        if (uri != null && Folder_EXT.isVideoFile(context,it.urlLocal))
        {
            isVideo = true
        }
        // Example: for urlLocal null, null?.length == 0 evaluates to false, so only the file test
        // can give true; for a zero-length urlLocal the result is true even if no file was found.
        if(
            it.urlLocal?.length == 0
        ){
            isVideo = true
        }
    }
    // The result starts as false and is only ever raised to true, so neither check can undo the
    // other.
    return isVideo
}
