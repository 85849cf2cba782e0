/*
 * Draws one home-feed shelf from a YTM_Object: a header row, then up to two scrolling areas, each
 * shown only when its content list is non-empty. Songs (contentsMV) go to a horizontal grid with
 * three fixed rows, filled by MvGridContent. Playlists (contentsPL) go to a row filled by
 * PlaylistRowContent, which gets the NavController. The view models, the coroutine scope and the
 * ytm client are only passed through to those builders, so this composable keeps no state of its
 * own.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.obranix.muizpl.EXT.Button.OutlinedButton
import com.obranix.music062024kotlin.APIServices.YTM.YTM
import com.obranix.music062024kotlin.APIServices.YTM.YTM_Object
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * One shelf of the home feed: its title with a "play all" button for songs, then the songs in a
 * three-row grid and the playlists in a row (the layout NoItemHomePlaceholder stands in for).
 */
@Composable
fun homeItem(
    ytmObject: YTM_Object,
    playerViewModel: PlayerViewModel,
    mainViewModel: MainViewModel,
    musicRealmViewModel: MusicRealmViewModel,
    coroutineScope: CoroutineScope,
    ytm: YTM,
    navController: NavController
) {
    Column(modifier = Modifier.padding(top = 20.dp)) {
        Row(modifier = Modifier
            .padding(bottom = 10.dp)
            .padding(horizontal = 10.dp)
            .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            // The title takes the remaining width and is cut to one line, which keeps the button
            // in view.
            Text(
                ytmObject.header.title, Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis,
                style = TextStyle(color = AppTheme.appColor.text, fontSize = 20.sp, fontFamily = AppTheme.font.bold)
            )
            // Play all appears only when the shelf has songs. SetMusicAction builds the click from
            // the player and the shelf.
            if (ytmObject.contentsMV.isNotEmpty())
                OutlinedButton(onClick = SetMusicAction(playerViewModel, ytmObject), content = HomeScreenSlots.playAllIcon)
        }
        if (ytmObject.contentsMV.isNotEmpty())
            // The 230 dp height is split over three fixed rows, and the grid scrolls sideways
            // through columns of three songs.
            LazyHorizontalGrid(rows = GridCells.Fixed(3), modifier = Modifier.height(230.dp),
                content = MvGridContent(ytmObject, mainViewModel, playerViewModel, musicRealmViewModel, coroutineScope, ytm))
        if (ytmObject.contentsPL.isNotEmpty())
            // content is called with the PlaylistRowContent object as receiver, inside the row's
            // item scope.
            LazyRow { with(PlaylistRowContent(ytmObject, navController)) { content() } }
    }
}
