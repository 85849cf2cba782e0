/*
 * Draws two home-screen cards: a horizontal row for an MV item, with a thumbnail, title, owner
 * text and an overflow button, and a fixed-size tile for a YTM_Playlist. Each card builds a Coil
 * ImageRequest with memory and disk caching, the same default drawable as placeholder and error
 * image, and crossfade, then hands it to AsyncImage. Tapping a card calls the caller's click
 * lambda. The MV card also keeps a local flag; while the flag is true, each recomposition calls
 * sheetOptionItemMusic with the view models and that flag. The two composables share no state.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.obranix.music062024kotlin.APIServices.YTM.YTM_Playlist
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel

@Composable
fun MV_YTM_View(
    mainViewModel: MainViewModel,
    music: MV,
    playerViewModel:PlayerViewModel,
    musicRealmViewModel: MusicRealmViewModel,
    click: () -> Unit
) {
    val context = LocalContext.current
    // remember keeps the flag across recompositions of this card, but it is not saved, so it goes
    // back to false when the composition is recreated, for example on an activity configuration
    // change.
    val showSheetMore: MutableState<Boolean> = remember { mutableStateOf(false) }
    // The state holder itself is passed, not its value, so the sheet gets the same object that the
    // overflow button sets to true.
    if (showSheetMore.value) {
        sheetOptionItemMusic(
            mainViewModel,
            music,
            playerViewModel,
            musicRealmViewModel,
            showSheetMore,
            load = {})
    }
    val image_default = R.drawable.image_default
    // The two caches are keyed differently: memory by videoID and disk by music.toString(). Two
    // items with the same videoID share one in-memory bitmap even if their thumbnail URLs differ.
    val request = ImageRequest.Builder(context)
        .data(music.thumbnail)
        .memoryCacheKey(music.videoID.toString())
        .diskCacheKey(music.toString())
        .placeholder(image_default)
        .error(image_default)
        .diskCachePolicy(CachePolicy.ENABLED)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .crossfade(true)
        .build()
    // Modifier order matters here. The 8dp padding comes first, so the margin lies outside the
    // rounded background. clickable comes after clip, so the touch ripple stays inside the rounded
    // corners.
    Row(
        modifier = Modifier
            .padding(8.dp)
            .width(330.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(AppTheme.appColor.background)
            .clickable { click() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // weight(1f) gives this inner row whatever is left of the 330dp after the IconButton is
        // measured, so long text can never push the button out of view.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The image takes 74dp of width: 6dp of padding on each side, plus 2dp extra at the
            // start, plus the 60dp image.
            AsyncImage(
                model = request,
                contentDescription = "Image Description",
                modifier = Modifier
                    .padding(horizontal = 6.dp)
                    .padding(start = 2.dp)
                    .size(60.dp)
                    .clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.Crop,
            )
            // Weighting the text column lets it fill the space left beside the image, so an
            // over-long title is cut with an ellipsis instead of overlapping.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 10.dp),
            ) {
                Text(
                    text = music.title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = AppTheme.appColor.text,
                        fontSize = 14.sp,
                        fontFamily = AppTheme.font.medium,
                    ),
                )
                Spacer(modifier = Modifier.height(5.dp))
                // Unlike the title, this text has no maxLines or overflow, so long owner text
                // wraps and makes the row taller.
                Text(
                    text = music.ownerText,
                    style = TextStyle(
                        color = AppTheme.appColor.text2,
                        fontSize = 14.sp,
                        fontFamily = AppTheme.font.regular,
                    ),
                )
            }
        }
        // The IconButton handles its own tap, so opening the sheet does not also fire the row's
        // click lambda.
        IconButton(
            onClick = {
                showSheetMore.value = true
            }
        ) {
            Icon(
                imageVector = Icons.Default.MoreVert,
                contentDescription = "more",
                tint = AppTheme.appColor.text,
            )
        }
    }
}

@Composable
fun PL_YTM_View(
    pl: YTM_Playlist,
    click: () -> Unit
) {
    val context = LocalContext.current
    val image_default = R.drawable.image_default
    // Memory and disk both use the thumbnail string as the key, so playlists with the same
    // thumbnail URL share one cache entry at both levels.
    val request = ImageRequest.Builder(context)
        .data(pl.thumbnail)
        .memoryCacheKey(pl.thumbnail.toString())
        .diskCacheKey(pl.thumbnail.toString())
        .placeholder(image_default)
        .error(image_default)
        .diskCachePolicy(CachePolicy.ENABLED)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .crossfade(true)
        .build()
    // The tile is fixed at 135 by 200dp. The square image uses 135dp of height, which leaves 65dp
    // for the text block: 12dp of vertical padding, a 14sp line, a 5dp spacer and a 12sp line.
    Column(
        modifier = Modifier
            .padding(horizontal = 3.dp)
            .padding(end = 8.dp)
            .height(200.dp)
            .width(135.dp)
            .clickable { click() }
    ) {
        AsyncImage(
            model = request,
            contentDescription = "Image Description",
            modifier = Modifier
                .height(135.dp)
                .width(135.dp)
                .clip(RoundedCornerShape(4.dp)),
            contentScale = ContentScale.Crop,
        )
        Column(
            modifier = Modifier
                .padding(end = 5.dp)
                .padding(vertical = 6.dp)
        ) {
            // The title is read through pl.header, while the subtitle and thumbnail are read
            // directly from pl.
            Text(
                text = pl.header.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = AppTheme.appColor.text,
                    fontSize = 14.sp,
                    fontFamily = AppTheme.font.medium,
                ),
            )
            Spacer(modifier = Modifier.height(5.dp))
            Text(
                text = pl.subtitle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = AppTheme.appColor.text2,
                    fontSize = 12.sp,
                    fontFamily = AppTheme.font.regular,
                ),
            )
        }
    }

}
