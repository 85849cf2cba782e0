/*
 * Draws the full player's control bar, a row of repeat, previous, play/pause, next and shuffle
 * controls tied to a PlayerViewModel. ControlFullPlayer reads the view model's controller UI
 * state, its track list flow and an optional loader flow. Previous, play/pause and next only
 * forward MusicEvent values to the caller's onEvent, while repeat and shuffle call the view model
 * directly. RepeatButton steps the repeat mode and shows a toast naming the new mode. Shuffle
 * builds a new order that keeps the current song first and passes it to setUpdateMusic.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obranix.music062024kotlin.Coree.app.MusicEvent
import com.obranix.music062024kotlin.Coree.app.PlayerState
import com.obranix.music062024kotlin.Coree.service.MediaManager
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.example.todoapp.Extension.showToast

/**
 * Lays out the controls and recomposes when the collected list or loader flows emit; the
 * play/pause icon and its rotation follow musicControllerUiState.playerState.
 */
@Composable
fun ControlFullPlayer(playerViewModel: PlayerViewModel,
                      onEvent: (MusicEvent) -> Unit) {
    val context = LocalContext.current

    val musicControllerUiState = playerViewModel.musicControllerUiState
    // Collecting the state of getAllAudio from PlayerViewModel
    val getAllAudio by playerViewModel.getListPlayer.collectAsState()
    // State to hold the shuffled list
    var shuffledAudio by remember { mutableStateOf(getAllAudio) }
    // isloaderVisible() may return null, and the safe calls then fall back to false, so the
    // play/pause icon shows instead of the spinner whenever no loader flow exists.
    val isLoaderVisible = playerViewModel.isloaderVisible()?.collectAsState()?.value ?: false

    // Create animation
    val animatedRotation by animateFloatAsState(
        targetValue = when (musicControllerUiState.playerState) {
            // The icon eases to 180 degrees while PLAYING and back to 0 for any other state, so
            // each play/pause switch animates the rotation rather than jumping.
            PlayerState.PLAYING -> 180f
            else -> 0f
        }
    )
    // The main layout of the Full Player Control
    Row(modifier = Modifier
        .padding(top = 10.dp)
        .height(60.dp)
        .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically) {
        // Repeat Button
        RepeatButton(playerViewModel = playerViewModel)
        // The three transport buttons sit in their own row, so the outer SpaceAround spaces only
        // three items: repeat, this group and shuffle.
        Row(modifier = Modifier
            .height(60.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically) {
            // Previous Song Button
            Box(
                modifier = Modifier
                    .height(30.dp)
                    .width(30.dp)
                    .clip(CircleShape)
                    .clickable { onEvent(MusicEvent.SkipToPreviousSong) },
                contentAlignment = Alignment.TopStart
            ) {
                // The 8dp vertical padding pushes the 30dp image inside a 30dp box, and Crop with
                // TopStart alignment decides which part of the icon stays visible after clipping.
                Image(
                    modifier = Modifier
                        .padding(horizontal = 4.dp, vertical = 8.dp)
                        .width(30.dp)
                        .height(30.dp),
                    painter = painterResource(id = R.drawable.skip_back_filled),
                    contentDescription = " ",
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(color = AppTheme.appColor.text)
                )
            }
            // Center Button, Play or Pause
            Box(modifier = Modifier
                .padding(horizontal = 18.dp)
                .size(60.dp)
                .clip(CircleShape)
                .clickable { onEvent(MusicEvent.PauseResumeSong) },
                contentAlignment = Alignment.Center) {
                // The accent disc is declared first, so inside the Box it is drawn beneath the
                // spinner or icon that follows it.
                Box(modifier = Modifier
                    .size(60.dp)
                    .clip(CircleShape)
                    .background(color = AppTheme.appColor.accentColor)
                )

                // While the loader flow reports true, a white spinner takes the icon's 23dp slot
                // and the play/pause icon is not drawn at all.
                if (isLoaderVisible){
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(horizontal = 4.dp, vertical = 8.dp)
                            .width(23.dp)
                            .height(23.dp),
                        color = Color.White,
                        strokeWidth = 2.dp
                    )
                } else {
                    Image(
                        modifier = Modifier
                            .padding(horizontal = 4.dp, vertical = 8.dp)
                            .width(23.dp)
                            .height(23.dp)
                            .rotate(animatedRotation),
                        painter = if (musicControllerUiState.playerState == PlayerState.PLAYING) {
                            // The pause glyph is shown only while playing, and every other player
                            // state shows the play glyph.
                            painterResource(id = R.drawable.pause_filled)
                        } else {
                            painterResource(id = R.drawable.play_filled)
                        },
                        contentDescription = " ",
                        colorFilter = ColorFilter.tint(color = Color.White)
                    )
                }


            }
            // Skip To next song Button
            Box(modifier = Modifier
                .height(30.dp)
                .width(30.dp)
                .clip(CircleShape)
                .clickable { onEvent(MusicEvent.SkipToNextSong) },
                contentAlignment = Alignment.TopStart) {
                Image(
                    modifier = Modifier
                        .padding(horizontal = 4.dp, vertical = 8.dp)
                        .width(30.dp)
                        .height(30.dp),
                    painter = painterResource(id = R.drawable.skip_forward_filled),
                    contentDescription = " ",
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(color = AppTheme.appColor.text)
                )
            }
        }
        // Shuffle Button
        Image(
            modifier = Modifier
                .padding(horizontal = 4.dp, vertical = 8.dp)
                .width(23.dp)
                .height(23.dp)
                .clickable {
                    // The currently playing song
                    val currentlyPlayingMediaItem = musicControllerUiState.currentSong

                    // Shuffle the remaining songs, ensuring the currently playing song is not included in shuffle
                    val remainingSongs = getAllAudio.filter { it != currentlyPlayingMediaItem }.shuffled()

                    // Build the new shuffled list, ensuring the currently playing song is included and not shuffled
                    shuffledAudio = if (currentlyPlayingMediaItem != null) {
                        // Example: with the list [A, B, C, D] and C playing, filter gives [A, B,
                        // D], and shuffling it could give [C, D, A, B], putting the current song
                        // at index 0. Because filter compares by equality, every entry equal to
                        // the current song is dropped from the remainder, and only one copy is put
                        // back at the front.
                        listOf(currentlyPlayingMediaItem) + remainingSongs
                    } else {
                        // With no current song the whole list is shuffled, and indexOf(null) below
                        // returns -1 unless the list itself holds a null, so setUpdateMusic
                        // receives -1.
                        remainingSongs
                    }
                    // Find the index of the currently playing song
                    val index = shuffledAudio.indexOf(currentlyPlayingMediaItem)
                    // Hand the shuffled list to the player
                    playerViewModel.setUpdateMusic(index, shuffledAudio)
                    // The toast fires after the new order has been handed to the view model and
                    // reports only that a shuffle took place.
                    showToast(context, "Shuffle")
                }
                ,
            painter = painterResource(id = R.drawable.shuffle_fill),
            contentDescription = " ",
            colorFilter = ColorFilter.tint(color = AppTheme.appColor.text)
        )
    }
}
/**
 * Reads the repeat mode from the view model, tints and marks the shared repeat icon to match it,
 * and on click writes the next mode back.
 */
@Composable
fun RepeatButton(playerViewModel: PlayerViewModel) {
    val context = LocalContext.current
    // The mode is read once per composition with getRepeat(), so the icon shows a new mode only
    // after something makes this composable recompose.
    val repeatMode = playerViewModel.getRepeat()
    // Only REPEAT_ALL gets the accent tint. REPEAT_NONE and REPEAT_ONE share the text colour, and
    // REPEAT_ONE is told apart only by the "1" overlay below.
    val iconColor = when (repeatMode) {
        MediaManager.REPEAT_NONE -> AppTheme.appColor.text // None
        MediaManager.REPEAT_ONE -> AppTheme.appColor.text // One
        MediaManager.REPEAT_ALL -> AppTheme.appColor.accentColor // All
        else -> AppTheme.appColor.text
    }

    Box(
        modifier = Modifier
            .padding(horizontal = 4.dp, vertical = 8.dp)
            .size(23.dp)
            .clickable {
                // Adds one and takes the result modulo 3, so the value only ever lands in 0, 1 or
                // 2 and wraps around. For example, a current mode of 2 becomes 3 % 3 = 0.
                val nextRepeatMode = (repeatMode + 1) % 3
                playerViewModel.setRepeat(nextRepeatMode)

                // This when has no else branch, so no toast appears if the computed value matches
                // none of the three MediaManager constants.
                when (nextRepeatMode) {
                    MediaManager.REPEAT_NONE -> showToast(context, "Repeat None")
                    MediaManager.REPEAT_ONE -> showToast(context, "Repeat One")
                    MediaManager.REPEAT_ALL -> showToast(context, "Repeat All")
                }
            },
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.repeat_line), // Same image for all repeat modes
            contentDescription = "Repeat Icon",
            modifier = Modifier.size(23.dp),
            colorFilter = ColorFilter.tint(iconColor)
        )
        // The small "1" is centred in the Box on top of the repeat icon and appears only when the
        // mode read in this composition is REPEAT_ONE.
        if (repeatMode == MediaManager.REPEAT_ONE) {
            Text(
                text = "1",
                style = TextStyle(
                    fontSize = 6.sp,
                    fontWeight = FontWeight.Light,
                ),
                color = AppTheme.appColor.text // Color for the number
            )
        }
    }
}
