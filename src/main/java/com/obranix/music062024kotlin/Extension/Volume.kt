/*
 * Builds a horizontal volume bar that reads and sets the device's music stream volume through
 * AudioManager. The slider works with a fraction from 0 to 1. getCurrentVolume turns the stream's
 * integer level into that fraction to seed the slider's state. setVolume turns each slider
 * position back into an integer level. The state is seeded only once, so volume changes made
 * outside this slider do not show until the composable re-enters composition.
 */
package com.obranix.music062024kotlin.Extension

import android.content.Context
import android.media.AudioManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VolumeControlSlider() {
    val context = LocalContext.current
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    // remember keeps the value across recompositions, so AudioManager is read only on first
    // composition.
    var volume by remember { mutableStateOf(getCurrentVolume(audioManager)) }
    Row(
        modifier = Modifier
            .padding(top = 10.dp)
            .padding(16.dp)
            .height(24.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Image(
            painter = painterResource(R.drawable.volume_1_filled),
            contentDescription = " ",
            Modifier
                .width(19.dp)
                .height(19.dp),
            colorFilter = ColorFilter.tint(AppTheme.appColor.text),
        )
        // Each drag step updates the local state and the system volume together, so the bar
        // follows the finger even though setVolume rounds the level down.
        Slider(
            value = volume,
            onValueChange = { newVolume ->
                volume = newVolume
                setVolume(audioManager, newVolume)
            },
            modifier = Modifier.weight(1f),
            valueRange = 0f..1f,
            colors = SliderDefaults.colors(
                thumbColor = Color.Transparent,
                activeTrackColor = AppTheme.appColor.text,
                inactiveTrackColor = AppTheme.appColor.text2.copy(.5f),
            ),
            // No visible thumb
            thumb = {}
        )
        Image(
            painter = painterResource(R.drawable.volume_2_filled),
            contentDescription = " ",
            Modifier
                .width(19.dp)
                .height(19.dp),
            colorFilter = ColorFilter.tint(AppTheme.appColor.text)
        )
    }
}

/**
 * Gives the music stream level as a fraction of its maximum; for example, level 7 of 15 gives
 * about 0.47.
 */
fun getCurrentVolume(audioManager: AudioManager): Float {
    val stream = AudioManager.STREAM_MUSIC
    val currentVolume = audioManager.getStreamVolume(stream)
    val maxVolume = audioManager.getStreamMaxVolume(stream)
    return currentVolume.toFloat() / maxVolume.toFloat()
}

fun setVolume(audioManager: AudioManager, volume: Float) {
    val stream = AudioManager.STREAM_MUSIC
    val maxVolume = audioManager.getStreamMaxVolume(stream)
    // toInt truncates: 0.5 with a maximum of 15 gives 7.5 and sets level 7. Only exactly 1 reaches
    // the maximum. Flags of 0 request no system volume UI.
    val newVolume = (volume * maxVolume).toInt()
    audioManager.setStreamVolume(stream, newVolume, 0)
}
