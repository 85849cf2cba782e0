/*
 * Renders one favorite-list row for a stored music item: a thumbnail, the title, the owner text,
 * an icon when the item is local, and a trailing more-options icon. Tapping the row body calls the
 * caller's click callback. Tapping the trailing icon sets a remembered flag instead, and while
 * that flag is true the row also composes an options sheet for the item after converting it with
 * toMusicNormal. The sheet is given the flag and its return value replaces the local reference, so
 * the sheet's visibility follows that flag.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Favorite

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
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

@Composable
fun ItemFavorite(
    mainViewModel: MainViewModel,
    mv: MVRealm,
    playerViewModel: PlayerViewModel,
    musicRealmViewModel: MusicRealmViewModel,
    click: () -> Unit,
) {
    val context = LocalContext.current
    // Declared as var because the sheet's return value replaces it below. remember keeps the same
    // state object across recompositions, and the initial false keeps the sheet hidden until the
    // icon is tapped.
    var showSheetMore = remember {
        mutableStateOf(false)
    }
    // The sheet is composed only while the flag is true. After the reassignment, later reads of
    // showSheetMore in this composition, including the icon's click lambda, use the state the
    // sheet returned. The load callback passed here does nothing.
    if (showSheetMore.value) {
        // The sheet hands back the state that controls its visibility
        showSheetMore = sheetOptionItemFavorite(
            mainViewModel = mainViewModel,
            music = mv.toMusicNormal(),
            playerViewModel = playerViewModel,
            musicRealmViewModel = musicRealmViewModel,
            showBottomSheet = showSheetMore,
            load = {}
        )
    }
    // SpaceBetween with a weighted inner row gives the inner row all width except the trailing
    // icon, which stays at the end. Clipping before background and clickable keeps both the fill
    // and the press ripple inside the rounded corners.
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
        Row(
            modifier = Modifier
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(
                imageUrl = mv.thumbnail,
                videoId = mv.videoID,
                modifier = Modifier
                    .padding(end = 6.dp)
                    .size(60.dp)
                    .clip(RoundedCornerShape(4.dp))
            )
            // The weight makes the text column fill the width left after the 60dp thumbnail and
            // its 6dp padding. With maxLines 1 and Ellipsis, a long title is cut off and does not
            // push the trailing icon off the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = mv.title,
                    style = TextStyle(
                        color = AppTheme.appColor.text,
                        fontSize = 13.sp,
                        fontFamily = AppTheme.font.medium
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(Modifier.height(5.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = mv.ownerText,
                        style = TextStyle(
                            color = AppTheme.appColor.text2,
                            fontSize = 14.sp,
                            fontFamily = AppTheme.font.regular
                        )
                    )
                    // The local icon appears only for items whose isLocally flag is true.
                    // Otherwise the owner text stands alone.
                    if (mv.isLocally) {
                        Image(
                            painter = painterResource(id = R.drawable.icon_local),
                            contentDescription = ""
                        )
                    }
                }

            }
        }
        // This icon has its own clickable, and in Compose the innermost clickable receives the
        // tap. A tap here opens the options sheet and does not fire the row's click callback.
        Image(
            painter = painterResource(id = R.drawable.more_vertical),
            contentDescription = "More options",
            modifier = Modifier
                .padding(horizontal = 4.dp)
                .size(15.dp)
                .align(Alignment.CenterVertically)
                .clickable {
                    // Writing true to the state triggers a recomposition, which then composes the
                    // sheet through the check above.
                    showSheetMore.value = true
                },
            colorFilter = ColorFilter.tint(AppTheme.appColor.text)
        )
    }
}
