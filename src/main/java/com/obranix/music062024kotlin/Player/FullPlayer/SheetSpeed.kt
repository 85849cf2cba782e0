/*
 * Shows a bottom sheet for playback speed. The slider value lives in a remembered float state
 * seeded from the player's current rate. Drags update that state through SpeedSliderChange, which
 * also drives the label, and ApplySliderRate is called when the drag ends. Reset goes through
 * ResetSpeed with the same state and the sheet flag. Dismissing goes through DismissSheet with the
 * flag.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.ui.theme.AppTheme

/**
 * Playback speed from 0.5x to 2x in steps of 0.25: the rate is applied when the slider is let go,
 * Reset puts it back to 1x and closes the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun sheetSpeed(playerViewModel: PlayerViewModel, showSpeed: MutableState<Boolean>): MutableState<Boolean> {
    // The rate is seeded from getRate when the sheet enters composition and is kept across
    // recompositions.
    val sliderPosition = remember { mutableFloatStateOf(playerViewModel.getRate()) }
    ModalBottomSheet(
        onDismissRequest = DismissSheet(showSpeed),
        shape = RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp),
        containerColor = AppTheme.appColor.background,
        contentColor = AppTheme.appColor.background
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The label uses two decimals, so the stops read x0.50, x0.75, x1.00 and so on.
            Text(
                text = "Speed x" + "%.2f".format(sliderPosition.floatValue),
                style = TextStyle(color = AppTheme.appColor.text, fontSize = 18.sp, fontFamily = Font.bold)
            )
            // steps = 5 places five stops between the ends, seven values in all. The span of 1.5
            // splits into six gaps of 0.25: 0.5, 0.75, 1.0, 1.25, 1.5, 1.75 and 2.0.
            Slider(
                value = sliderPosition.floatValue,
                onValueChange = SpeedSliderChange(sliderPosition),
                onValueChangeFinished = ApplySliderRate(playerViewModel, sliderPosition),
                valueRange = 0.5f..2f,
                steps = 5,
                colors = SliderDefaults.colors(
                    thumbColor = AppTheme.appColor.accentColor,
                    activeTrackColor = AppTheme.appColor.accentColor,
                    inactiveTrackColor = AppTheme.appColor.background2
                )
            )
            // ResetSpeed receives the slider state as well as the view model and the sheet flag.
            Text(
                text = "Reset",
                modifier = Modifier
                    .padding(top = 10.dp)
                    .clip(RoundedCornerShape(40.dp))
                    .clickable(onClick = ResetSpeed(playerViewModel, showSpeed, sliderPosition))
                    .background(AppTheme.appColor.accentColor)
                    .padding(vertical = 12.dp, horizontal = 60.dp),
                style = TextStyle(color = Color.White, fontSize = 18.sp, fontFamily = Font.bold)
            )
        }
    }
    return showSpeed
}
