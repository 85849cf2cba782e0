/*
 * Draws the full player's row of five option buttons and keeps the open or closed state of the
 * four bottom sheets they launch. Each sheet flag is a remembered MutableState: a button click
 * sets it to true, and on the next recomposition the matching sheet function is called with that
 * flag. The state object the sheet returns replaces the local variable. Icon tints are worked out
 * again on every composition from player state: an active sleep timer, a playback rate other than
 * 1.0, or the saved "is_equalizer" preference turns an icon to the accent color. The last button
 * builds a video link from the current song and hands it to a share helper.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.material.Text

import com.obranix.muizpl.EXT.Button.OutlinedButton
import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.Extension.shareUrl
import com.obranix.music062024kotlin.Player.EQ.sheetEqualizer
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.webviewcompose.LockScreen.SharedPrefKey

import unnamed.sheetSleepTimer

@Composable
fun OptionsFullPlayer(context:Context,playerViewModel: PlayerViewModel){
    // These are declared with var because each sheet call below returns a state that overwrites
    // the local reference. Only remember holds the stored object, so the next recomposition starts
    // again from the remembered instance.
    var showSheetSleep = remember {
        mutableStateOf(false)
    }
    var showSheetEQ = remember {
        mutableStateOf(false)
    }
    var showSheetAdd = remember {
        mutableStateOf(false)
    }
    // The sleep timer sheet receives its own flag, so it can set the flag back to false and close
    // itself.
    if(showSheetSleep.value){
        showSheetSleep=  sheetSleepTimer(
            playerViewModel, showSheetSleep)
    }
    // This is read straight from preferences on every recomposition and is not remembered, so the
    // EQ tint follows whatever the sheet last saved. If the key is absent it defaults to false,
    // giving the plain text2 tint.
    var isEqualizer = SharedPrefKey.getPreBoolean(context,"is_equalizer",false)
    // The trailing lambda is the sheet's callback for changes to the equalizer setting. It reads
    // the same preference key again.
    if(showSheetEQ.value){
        showSheetEQ= sheetEqualizer(playerViewModel = playerViewModel, showSheetEQ = showSheetEQ) {
            // This reassigns only the local copy for the current composition; the icon updates on
            // the next recomposition, when the isEqualizer declaration reads the preference again.
            isEqualizer=SharedPrefKey.getPreBoolean(context,"is_equalizer",false)
        }
    }
    // The add-to-playlist sheet needs the current song. If currentSong is null, the flag stays
    // true but no sheet is drawn until a song is present.
    if (showSheetAdd.value){
        playerViewModel.musicControllerUiState.currentSong?.apply {
            showSheetAdd = sheetAddToPlaylist(showSheetAdd,this)
        }
    }
    // The speed sheet's flag is remembered like the others. Its position after the first three
    // sheet calls only changes where the sheet appears in composition order.
    var showSheetSpeed = remember {
        mutableStateOf(false)
    }
    if (showSheetSpeed.value){
        showSheetSpeed = sheetSpeed(
            playerViewModel = playerViewModel,
            showSpeed = showSheetSpeed)
    }
    // Five fixed 80dp columns are spread with SpaceAround and pushed 40dp below whatever sits
    // above this row.
    Row(modifier = Modifier.padding(top = 40.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceAround, verticalAlignment = Alignment.Top) {

        // Zero content padding lets the 80dp column, not the button's default padding, set each
        // button's width.
        OutlinedButton(onClick = {showSheetAdd.value=true},
            contentPadding = PaddingValues(0.dp)
        ) {
            Column(
                modifier = Modifier.width(80.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Image(
                    painter = painterResource(id = R.drawable.icon_folder_plus), contentDescription = " ",
                    modifier = Modifier
                        .padding(horizontal = 4.dp, vertical = 8.dp)
                        .size(23.dp),
                    colorFilter = ColorFilter.tint(AppTheme.appColor.text2))
                Text(
                    text = "Playlist",
                    modifier = Modifier,
                    color = AppTheme.appColor.text,
                    style = TextStyle(
                        fontFamily = Font.regular,
                        fontSize = 10.sp,
                    ))
            }
        }
        OutlinedButton(onClick = {showSheetSleep.value=true},
            contentPadding = PaddingValues(0.dp)
        ) {
            Column(
                modifier = Modifier.width(80.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null remaining time counts as 0L, so the timer icon gets the accent tint only
                // while time is left. For example, null gives 0L, which is not above 0, so the
                // icon stays text2. A value of 30000L turns it to accentColor.
                Image(
                    painter = painterResource(id = R.drawable.timer_line), contentDescription = " ",
                    modifier = Modifier
                        .padding(horizontal = 4.dp, vertical = 8.dp)
                        .size(23.dp),
                    colorFilter = if ((playerViewModel.getRemainingSleepTime() ?: 0L) > 0L) ColorFilter.tint(AppTheme.appColor.accentColor) else ColorFilter.tint(
                        AppTheme.appColor.text2))
                Text(
                    text ="Off Timer" ,
                    modifier = Modifier,
                    color = AppTheme.appColor.text,
                    style = TextStyle(
                        fontFamily = Font.regular,
                        fontSize = 10.sp,
                    ))
            }
        }

        OutlinedButton(onClick = {showSheetSpeed.value=true},
            contentPadding = PaddingValues(0.dp)
        ) {
            Column(
                modifier = Modifier.width(80.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This is an exact float comparison against 1.0f. A rate of 1.0f keeps the neutral
                // tint, while any other value, such as 1.25f or 0.75f, shows the accent tint.
                Image(
                    painter = painterResource(id = R.drawable.flashlight_fill), contentDescription = " ",
                    modifier = Modifier
                        .padding(horizontal = 4.dp, vertical = 8.dp)
                        .size(23.dp),
                    colorFilter = if(playerViewModel.getRate() == 1.0f) ColorFilter.tint(AppTheme.appColor.text2) else ColorFilter.tint(AppTheme.appColor.accentColor)
                )
                Text(
                    text = "Speed",
                    modifier = Modifier,
                    color = AppTheme.appColor.text,
                    style = TextStyle(
                        fontFamily = Font.regular,
                        fontSize = 10.sp,
                    ))
            }
        }

        OutlinedButton(onClick = {showSheetEQ.value=true},
            contentPadding = PaddingValues(0.dp)
        ) {
            Column(
                modifier = Modifier.width(80.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The image also has its own clickable that sets the same flag as the enclosing
                // button. A tap on either one opens the equalizer sheet.
                Image(
                    painter = painterResource(id = R.drawable.equalizer_fill), contentDescription = " ",
                    modifier = Modifier
                        .padding(horizontal = 4.dp, vertical = 8.dp)
                        .size(23.dp)
                        .clickable(onClick = {
                            showSheetEQ.value = true
                        }),
                    colorFilter = if(isEqualizer) ColorFilter.tint(AppTheme.appColor.accentColor) else ColorFilter.tint(AppTheme.appColor.text2)
                )
                Text(
                    text = "EQ",
                    modifier = Modifier,
                    color = AppTheme.appColor.text,
                    style = TextStyle(
                        fontFamily = Font.regular,
                        fontSize = 10.sp,
                    ))
            }
        }

        // With no current song nothing is shared.
        OutlinedButton(onClick = {
            playerViewModel.musicControllerUiState.currentSong?.let { context.shareUrl("https://www.youtube.com/watch?v=${it.videoID}") }
        },
            contentPadding = PaddingValues(0.dp)
        ) {
            // The shared link is the fixed watch URL with the current song's videoID appended. For
            // a videoID of abc, the string passed to shareUrl ends in watch?v=abc.
            Column(
                modifier = Modifier.width(80.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The share icon always uses text2. Unlike the other buttons, it reflects no
                // player state.
                Image(
                    painter = painterResource(id = R.drawable.icon_share), contentDescription = " ",
                    modifier = Modifier
                        .padding(horizontal = 4.dp, vertical = 8.dp)
                        .size(23.dp),
                    colorFilter = ColorFilter.tint(AppTheme.appColor.text2))
                Text(
                    text = "Link",
                    modifier = Modifier,
                    color = AppTheme.appColor.text,
                    style = TextStyle(
                        fontFamily = Font.regular,
                        fontSize = 10.sp,
                    ))
            }
        }

    }
}
