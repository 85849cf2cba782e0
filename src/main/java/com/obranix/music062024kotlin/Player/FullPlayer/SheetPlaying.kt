/*
 * Shows the player queue in a full-height modal bottom sheet and provides two card layouts for
 * songs. sheetPlaying collects the view model's player list and reads its music UI state. It shows
 * a header with the list size, a highlighted card for the current song and a shuffle icon, and
 * below these a DraggableLazyList driven by a local shuffle flag. Tapping the shuffle icon hands
 * the view model and the local states to SheetPlayingShuffle. Closing the sheet only writes false
 * into the caller's visibility state. MusicItemPlaying draws one queue row that shows either a
 * playing animation or a remove button, depending on whether its videoID matches the current song
 * id.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obranix.music062024kotlin.Extension.AsyncImage
import com.obranix.music062024kotlin.Extension.View.DraggableLazyList.DraggableLazyList
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.example.todoapp.Extension.LottieAnimation

/**
 * Visibility belongs to the caller: the sheet never sets showBottomSheet to true, only to false on
 * dismiss. The function returns that same state object, so it must only be composed while the
 * caller's flag is true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun sheetPlaying(
    playerViewModel: PlayerViewModel,
    showBottomSheet: MutableState<Boolean>
): MutableState<Boolean> {
    // The context is passed down to MusicItemFirstPlaying and to SheetPlayingShuffle; this
    // composable does not use it itself.
    val context = LocalContext.current
    // The scope is tied to this sheet's composition, so coroutines SheetPlayingShuffle launches
    // with it are cancelled once the sheet leaves the screen.
    val coroutineScope = rememberCoroutineScope()
    // The state is read during composition and passed as one object, so the shuffle handler sees
    // the same instance the header card uses.
    val musicUiState = playerViewModel.musicControllerUiState
    // collectAsState turns the list flow into Compose State, so each new emission recomposes
    // anything that reads getAllAudio.value, such as the header count.
    val getAllAudio = playerViewModel.getListPlayer.collectAsState()
    // Seeded once from the first collected player list; remember keeps this value across
    // recompositions, so later emissions of getListPlayer do not refresh it unless SheetPlayingShuffle
    // writes to it.
    val shuffledAudio = remember { mutableStateOf(getAllAudio.value) }

    // The flag starts false every time the sheet enters composition, because remember does not
    // outlive it. Only SheetPlayingShuffle receives the state object; the list only gets its
    // current value.
    val isShuffle = remember { mutableStateOf(false) }

    // onDismissRequest fires on swipe-down, scrim tap or back press. The caller must stop
    // composing the sheet once its flag turns false. contentColor matches the background, so every
    // Text below sets its colour explicitly.
    ModalBottomSheet(
        onDismissRequest = { showBottomSheet.value = false },
        modifier = Modifier.fillMaxSize(),
        shape = RoundedCornerShape(5.dp, 5.dp, 0.dp, 0.dp), // specify the shape with rounded top corners,
        containerColor = AppTheme.appColor.background,
        contentColor = AppTheme.appColor.background,
        dragHandle = { BottomSheetDefaults.DragHandle() },
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {// Đảm bảo Column chiếm toàn bộ chiều rộng và chiều cao
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The count is taken from the collected list, not from shuffledAudio, so a list of
                // 12 songs reads "Listen Now(12)" whether or not it is shuffled.
                Text(
                    "Listen Now(${getAllAudio.value.size})",
                    modifier = Modifier.padding(bottom = 10.dp),
                    style = TextStyle(color = AppTheme.appColor.text, fontSize = 18.sp)
                )
                // When nothing is playing, the card is left out and "Playing next" follows the
                // header directly; its click lambda is empty, so tapping the card has no effect.
                if (musicUiState.currentSong != null) {
                    MusicItemFirstPlaying(context, musicUiState.currentSong) {
                    }
                }
                // SpaceBetween pushes the shuffle icon to the right edge, opposite the "Playing
                // next" label.
                Row(
                    modifier = Modifier
                        .padding(horizontal = 10.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        "Playing next",
                        modifier = Modifier.padding(vertical = 10.dp),
                        style = TextStyle(color = AppTheme.appColor.text, fontSize = 13.sp)
                    )
                    Image(
                        painter = painterResource(R.drawable.shuffle),
                        contentDescription = " ",
                        modifier = Modifier
                            .padding(horizontal = 4.dp, vertical = 8.dp)
                            .width(18.dp)
                            .height(18.dp)
                            .clickable {
                                // A new SheetPlayingShuffle is built on each tap from the current
                                // states and invoked at once. It receives the state holders
                                // themselves, not their values, so it can write shuffledAudio and
                                // isShuffle.
                                SheetPlayingShuffle(
                                    coroutineScope,
                                    context,
                                    musicUiState,
                                    playerViewModel,
                                    getAllAudio,
                                    shuffledAudio,
                                    isShuffle
                                )()
                            },
                        colorFilter = ColorFilter.tint(
                            AppTheme.appColor.text
                        )
                    )
                }
            }
            // The list receives only the shuffle flag and the view model; shuffledAudio is held
            // here and handed to SheetPlayingShuffle, while the rows shown come from whatever
            // DraggableLazyList reads from playerViewModel.
            DraggableLazyList(isShuffle.value, playerViewModel)
        }
    }
    // Returning the parameter gives the caller back the object it passed in; no new state is
    // created here.
    return showBottomSheet
}

/**
 * Row layout for one queued song. click fires for taps anywhere on the card except the right-hand
 * box, and remove is called only from the trash icon, which the current song's row does not show.
 */
@Composable
fun MusicItemPlaying(
    context: Context,
    music: MV,
    currentSongId: String,
    click: () -> Unit,
    remove: (MV) -> Unit
) {
    // Padding comes before background, so the 8dp gap stays outside the rounded card, and
    // clickable comes after it, so the ripple is limited to the card area.
    Row(
        modifier = Modifier
            .padding(8.dp) // Padding bên ngoài
            .background(
                AppTheme.appColor.background2,
                shape = RoundedCornerShape(8.dp)
            )
            .clickable {
                click()
            }
            .fillMaxWidth(), // Fill chiều ngang của màn hình
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) lets this inner row take the width left over in the card.
        Row(
            modifier = Modifier
                .weight(1f), // Phần content chiếm không gian còn lại
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(8.dp))
            AsyncImage(
                imageUrl = music.thumbnail,
                videoId = music.videoID,
                modifier = Modifier
                    .size(60.dp)
                    .clip(RoundedCornerShape(15.dp)),
            )
            // Together with the next spacer this leaves a 16dp gap between the thumbnail and the
            // text column.
            Spacer(modifier = Modifier.width(8.dp)) // Khoảng cách giữa ảnh và text
            Spacer(modifier = Modifier.width(8.dp))
            // weight(1f) gives the text column all width not taken by the image, the spacers and
            // the 40dp side box, so long titles wrap instead of pushing the box off screen.
            Column(
                modifier = Modifier
                    .weight(1f) // Chiếm không gian còn lại của Row
                    .padding(end = 12.dp), // Khoảng cách giữa cột content và cột thời gian
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Titles longer than two lines are cut off so every row keeps roughly the same
                // height.
                Text(
                    text = music.title,
                    color = AppTheme.appColor.text,
                    fontSize = 12.sp, // Kích thước chữ nhỏ
                    maxLines = 2,
                )

                Spacer(modifier = Modifier.height(8.dp))


                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    Text(
                        text = music.ownerText,
                        modifier = Modifier.padding(end = 10.dp),
                        color = AppTheme.appColor.text2,
                        fontSize = 10.sp,
                    )
                    Text(
                        text = music.publishedTimeText,
                        modifier = Modifier.padding(end = 10.dp),
                        color = AppTheme.appColor.text2,
                        fontSize = 11.sp,
                    )
                }
            }

            // The match is by exact videoID string. For example, if currentSongId equals this
            // song's videoID, the animation shows instead of the trash button, so the playing song
            // cannot be removed from its own row.
            if(currentSongId == music.videoID) {
                // The empty clickable claims taps inside this 40dp box, so they do not reach the
                // card's click handler.
                Row(
                    modifier = Modifier
                        .height(80.dp)
                        .width(40.dp)
                        .clip(RoundedCornerShape(0.dp, 14.dp, 14.dp, 0.dp))
                        .clickable{
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The animation is loaded from the raw resource R.raw.music and sized to 22dp
                    // tall.
                    LottieAnimation(modifier = Modifier
                        .padding(end = 5.dp)
                        .height(22.dp), R.raw.music)
                }
            }
            else{
                // Same 80 by 40dp box, tinted with text2 at 20% alpha; its empty clickable also
                // keeps taps from reaching the card.
                Row(
                    modifier = Modifier
                        .height(80.dp)
                        .width(40.dp)
                        .clip(RoundedCornerShape(0.dp, 8.dp, 8.dp, 0.dp))
                        .background(
                            color = AppTheme.appColor.text2.copy(alpha = 0.2f)
                        )
                        .clickable{
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Only this 18dp icon calls remove, passing the row's MV; taps elsewhere in
                    // the box do nothing.
                    Image(
                        painter = painterResource(R.drawable.trash_filled),
                        contentDescription = " ",
                        modifier = Modifier
                            .padding(horizontal = 4.dp, vertical = 8.dp)
                            .width(18.dp)
                            .height(18.dp)
                            .clickable { remove(music) },
                        colorFilter = ColorFilter.tint(
                            AppTheme.appColor.text2
                        )
                    )
                }
            }
        }
    }
}


/**
 * Card for the current song at the top of the sheet: a larger 80dp thumbnail and a "• Now Playing"
 * label in place of the published time, with no side box.
 */
@Composable
fun MusicItemFirstPlaying(context: Context, music: MV, click: () -> Unit) {
    Row(
        modifier = Modifier
            .padding(8.dp) // Padding bên ngoài
            .background(
                AppTheme.appColor.background2,
                shape = RoundedCornerShape(8.dp)
            )
            .clickable {
                click()
            }
            .fillMaxWidth(), // Fill chiều ngang của màn hình
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Row(
            modifier = Modifier
                .weight(1f), // Phần content chiếm không gian còn lại
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the left corners are rounded, by 8dp to match the card's background shape, so
            // the image sits flush with the card's left edge.
            AsyncImage(
                imageUrl = music.thumbnail,
                videoId = music.videoID,
                modifier = Modifier
                    .size(80.dp)
                    .clip(RoundedCornerShape(8.dp, 0.dp, 0.dp, 8.dp))
            )
            Spacer(modifier = Modifier.width(8.dp)) // Khoảng cách giữa ảnh và text
            Column(
                modifier = Modifier
                    .weight(1f) // Chiếm không gian còn lại của Row
                    .padding(end = 12.dp), // Khoảng cách giữa cột content và cột thời gian
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = music.title,
                    color = AppTheme.appColor.text,
                    fontSize = 12.sp, // Kích thước chữ nhỏ
                    maxLines = 2,
                )

                Spacer(modifier = Modifier.height(8.dp))


                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    Text(
                        text = music.ownerText,
                        modifier = Modifier.padding(end = 10.dp),
                        color = AppTheme.appColor.text2,
                        fontSize = 10.sp,
                    )
                    // The accent colour sets this label apart from the owner text next to it,
                    // whose 10dp end padding plus this 10dp start padding gives a 20dp gap.
                    Text(
                        text = "• Now Playing",
                        modifier = Modifier.padding(
                            start = 10.dp
                        ),
                        color = AppTheme.appColor.accentColor,
                        fontSize = 10.sp,
                    )
                }
            }
            Text(
                text = "",
                modifier = Modifier.padding(end = 5.dp),
                color = AppTheme.appColor.text2,
                fontSize = 11.sp,
            )
        }
    }
}
