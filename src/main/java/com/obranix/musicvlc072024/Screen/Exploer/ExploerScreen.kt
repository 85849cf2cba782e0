/*
 * Draws one list row for an MV item, shown as a rounded card with a cached thumbnail, the title,
 * the owner text and a "more" button. Tapping the card runs the caller's click callback. Tapping
 * the button sets a remembered flag, and while that flag is true an option sheet is composed above
 * the row.
 */
package com.obranix.musicvlc072024.Screen.Exploer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest

import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.ScreenNew.Home.MVYTMViewIcons
import com.obranix.music062024kotlin.ScreenNew.Home.sheetOptionItemMusic
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel

@Composable
fun MVItem(mv: MV, mainViewModel: MainViewModel, playerViewModel: PlayerViewModel,musicRealmViewModel: MusicRealmViewModel, click: () -> Unit) {
    val context = LocalContext.current
    // Each row keeps its own flag through remember. The state object itself is handed to
    // sheetOptionItemMusic, so the sheet gets the same flag that opened it.
    val showSheetMore = remember { mutableStateOf(false) }
    // Both cache keys are the videoID rather than the URL. Two items with the same videoID
    // therefore share one cached image even if their thumbnail URLs differ. The request is rebuilt
    // on every recomposition.
    val request = ImageRequest.Builder(context).data(mv.thumbnail)
        .memoryCacheKey(mv.videoID)
        .diskCacheKey(mv.videoID)
        .placeholder(R.drawable.image_default)
        .error(R.drawable.image_default)
        .diskCachePolicy(CachePolicy.ENABLED)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .crossfade(true)
        .build()

    // The sheet exists in composition only while the flag is true, and its trailing callback does
    // nothing.
    if (showSheetMore.value) {
        sheetOptionItemMusic(mainViewModel,mv, playerViewModel,musicRealmViewModel, showSheetMore) {}
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The padding comes before background and clickable, so the 8dp margin around the card is
        // neither drawn nor tappable.
        Row(
            Modifier
                .weight(1f)
                .padding(8.dp)
                .background(
                    color = AppTheme.appColor.background3,
                    RoundedCornerShape(8.dp)
                )
                .clickable { click() }
                .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
        ) {
            // The 80dp square is cropped to fill the space, and only its left corners are rounded
            // to match the card's left edge.
            AsyncImage(
                model = request, contentDescription = "Image Description",
                modifier = Modifier
                    .size(80.dp)
                    .clip(RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp)),
                        contentScale = ContentScale.Crop
            )
            Spacer(Modifier.width(8.dp))
            // With weight(1f) the text column takes only the width left after the image and the
            // button, so long titles wrap to two lines instead of pushing the button out.
            Column(Modifier
                .weight(1f)
                .padding(end = 12.dp)) {
                Text(
                    mv.title,
                    color = AppTheme.appColor.text,
                    fontSize = 12.sp,
                    fontFamily = Font.regular,
                    maxLines = 2
                )
                Spacer(Modifier.height(5.dp))
                Row(verticalAlignment = Alignment.Top) {
                    Text(
                        mv.ownerText,
                        Modifier.padding(end = 10.dp),
                        color = AppTheme.appColor.text2,
                        fontSize = 10.sp,
                        fontFamily = Font.regular
                    )
                }
            }

            // This nested clickable consumes its own tap, so pressing it opens the sheet without
            // also running click.
            IconButton(onClick = {
                showSheetMore.value = true

            }) {
                MoreIcon()
            }
        }
    }
}

// The "more" icon of a song row (the one MV_YTM_View's button held)
@Composable
fun MoreIcon() = MVYTMViewIcons.moreIcon()
