/*
 * Renders one row of a music-video chart: a thumbnail, the title and owner text, and a "more"
 * icon. Tapping the row calls the caller's click callback. Tapping the icon sets a remembered
 * flag, and on the next recomposition that flag makes the composable call sheetOptionItemMusic
 * with the same state object and the view models it was given.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obranix.music062024kotlin.Extension.AsyncImage
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel

/**
 * The three view models are not used for the row itself; they are passed through to
 * sheetOptionItemMusic.
 */
@Composable
fun ItemMVChart(
    mv: MV,
    click: () -> Unit,
    mainViewModel: MainViewModel,
    playerViewModel: PlayerViewModel,
    musicRealmViewModel: MusicRealmViewModel
) {
    // Declared as var so it can be replaced by the state returned from the sheet call. It starts
    // false, so no sheet shows until the icon is tapped, and remember keeps the value across
    // recompositions.
    var showSheetMore = remember { mutableStateOf(false) }
    // While shown, the options sheet returns the state object to keep using
    if (showSheetMore.value) {
        // The video is passed as the music argument. The load callback is empty, so invoking it
        // does nothing here.
        showSheetMore = sheetOptionItemMusic(
            mainViewModel = mainViewModel,
            music = mv,
            playerViewModel = playerViewModel,
            musicRealmViewModel = musicRealmViewModel,
            showBottomSheet = showSheetMore,
            load = { }
        )
    }
    // Modifier order sets the layout: the vertical padding sits outside the clip and background,
    // leaving an uncoloured gap between rows. The horizontal padding comes before clickable, so
    // the 10dp side insets are coloured but not tappable.
    Row(
        Modifier
            .padding(vertical = 8.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(AppTheme.appColor.background)
            .padding(horizontal = 10.dp)
            .clickable {
                click()
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Padding comes before size, so the image is 60x60dp inside a 66dp-wide slot, and the
            // 6dp gap is left outside the rounded clip.
            AsyncImage(
                mv.thumbnail,
                mv.videoID,
                modifier = Modifier
                    .padding(end = 6.dp)
                    .size(60.dp)
                    .clip(RoundedCornerShape(4.dp))
            )
            // The weight lets the text column fill the space between the thumbnail and the icon,
            // which keeps the icon at the right edge.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = mv.title, overflow = TextOverflow.Ellipsis,
                    maxLines = 1, style = TextStyle(
                        color = AppTheme.appColor.text, fontSize = 13.sp,
                        fontFamily = AppTheme.font.medium
                    )
                )
                Spacer(modifier = Modifier.height(5.dp))
                // Unlike the title, this text sets no maxLines or overflow, so long owner text can
                // wrap onto several lines.
                Text(
                    text = mv.ownerText,
                    style = TextStyle(
                        color = AppTheme.appColor.text2,
                        fontSize = 14.sp, fontFamily = AppTheme.font.regular
                    )
                )
            }
            // The icon has its own clickable, so a tap on it opens the sheet rather than reaching
            // the row's click callback.
            Image(
                painter = painterResource(R.drawable.more_vertical),
                contentDescription = "More options",
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .size(15.dp)
                    .align(Alignment.CenterVertically)
                    .clickable {
                        showSheetMore.value = true
                    },
                colorFilter = ColorFilter.tint(AppTheme.appColor.text)
            )
        }

    }

}
