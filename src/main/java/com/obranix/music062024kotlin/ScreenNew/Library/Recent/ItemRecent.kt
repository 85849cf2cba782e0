/*
 * Draws one row of a recently played video list: a thumbnail overlaid with a bar showing how much
 * was watched, the title, the owner and a local or remote icon, plus a more-options button.
 * Tapping the row calls the caller's click, and tapping the more button raises a remembered flag
 * that composes sheetOptionMVRecent with the item converted by toMusicNormal and the shared view
 * models.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Recent

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obranix.music062024kotlin.Extension.AsyncImage
import com.obranix.music062024kotlin.ModelData.MVRealm
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.ModelData.toMusicNormal
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import com.obranix.privatemediaandroid.Extension.parseDurationTimeStyle

@Composable
fun ItemRecent(
    mainViewModel: MainViewModel,
    mv: MVRealm,
    playerViewModel: PlayerViewModel,
    musicRealmViewModel: MusicRealmViewModel,
    click: () -> Unit
) {
    val context = LocalContext.current
    // The flag is remembered so it survives recomposition, and it is declared with var because the
    // sheet call below reassigns it.
    var showSheetMore = remember {
        mutableStateOf(false)
    }
    // The sheet is composed only while the flag is true, and it receives the same state object
    // that the more button sets.
    if (showSheetMore.value){
        showSheetMore = sheetOptionMVRecent(mainViewModel,mv.toMusicNormal(),playerViewModel,musicRealmViewModel,showSheetMore){

        }
    }
    // Clicks on the row's surface go to the caller's click, but the more button handles its own
    // taps.
    Row(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(AppTheme.appColor.background)
            .clickable {
               click()
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight lets this group fill the space the more icon leaves, so a long title
        // ellipsizes instead of pushing the icon off screen.
        Row(
            modifier = Modifier
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically

        ) {
            // The Box stacks the progress Canvas on top of the thumbnail, both 60dp square.
            Box(modifier = Modifier.size(60.dp), contentAlignment = Alignment.TopStart) {
                AsyncImage(
                    imageUrl = mv.thumbnail,
                    videoId = mv.videoID,
                    modifier = Modifier
                        .size(60.dp)
                        .clip(RoundedCornerShape(4.dp)),
                )
                // The end padding makes the drawable width 3dp narrower than the thumbnail, so
                // both lines stop short of its right edge.
                Canvas(modifier = Modifier
                    .size(60.dp)
                    .padding(end = 3.dp)) {
                    // The duration is parsed again on every draw, and progress stays 0 unless the
                    // parsed length is positive, which also avoids dividing by zero. For example,
                    // a parsed length of 200 and a previousTimePlayed of 50 give 50 / 200 = 0.25,
                    // so the coloured line ends at a quarter of the width.
                    var progress = 0f
                    val totalDuration  = parseDurationTimeStyle(mv.lengthText)
                    if(totalDuration > 0){
                        progress = (mv.previousTimePlayed.toFloat() / totalDuration.toFloat())
                    }
                    // The line's y is height minus half the stroke, so the stroke's lower edge
                    // rests on the canvas bottom.
                    val strokeWidth = 4.dp.toPx()
                    val width = size.width
                    val height = size.height

                    // Background track
                    drawLine(
                        color = Color.Gray,
                        start = Offset(0f, height - strokeWidth / 2),
                        end = Offset(width, height - strokeWidth / 2),
                        strokeWidth = strokeWidth,
                        cap = StrokeCap.Round
                    )

                    // Played progress
                    drawLine(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                Color(0xFF8484FC),
                                Color(0xFF5252E1),
                            )
                        ),
                        start = Offset(0f, height - strokeWidth / 2),
                        end = Offset(width * progress, height - strokeWidth / 2),
                        strokeWidth = strokeWidth,
                        cap = StrokeCap.Round
                    )

                }

            }

            Spacer(modifier = Modifier.width(6.dp))

            // This column also takes weight 1f, so it fills what remains of the inner row after
            // the thumbnail and spacer.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = mv.title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = AppTheme.appColor.text, fontSize = 13.sp,
                        fontFamily = AppTheme.font.medium
                    )
                )
                Spacer(modifier = Modifier.height(5.dp))

                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = mv.ownerText,
                        style = TextStyle(
                            color = AppTheme.appColor.text2,
                            fontSize = 14.sp,
                            fontFamily = AppTheme.font.regular
                        )
                    )
                    // The icon reflects mv.isLocally, with icon_local for local items and icon_ff
                    // otherwise.
                    Image(
                        painter = painterResource(id = if (mv.isLocally) R.drawable.icon_local else R.drawable.icon_ff),
                        contentDescription = "",
                        modifier = Modifier
                            .size(16.dp)
                    )

                }
            }
        }

        Image(
            painter = painterResource(id = R.drawable.more_vertical),
            contentDescription = "More options",
            modifier = Modifier
                .padding(horizontal = 4.dp)
                .size(15.dp)
                .align(Alignment.CenterVertically)
                .clickable {
                    // Setting the flag triggers a recomposition in which the sheet block above
                    // runs.
                    showSheetMore.value = true
                },
            colorFilter = ColorFilter.tint(color = AppTheme.appColor.text)
        )
    }
}
