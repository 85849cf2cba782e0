/*
 * Shows the seek bar and the time labels for the full player. While the user drags, dragPosition
 * overrides the player's reported position, so the thumb and the left label follow the finger
 * instead of jumping back on each state update. On release, one SeekSongToPosition event carries
 * the dragged value and the override is cleared.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.Coree.app.MusicEvent
import com.obranix.music062024kotlin.Coree.modal.MusicControllerUiState
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.Extension.formatDurationTimeStyle

/**
 * Position and length of the current song. The slider follows the player until it is dragged, and
 * seeks once when the drag ends.
 */
@Composable
fun ProgressFullPlayer(state: MusicControllerUiState, onEvent: (MusicEvent) -> Unit) {
    // null means no drag is under way. remember keeps the value across recompositions.
    var dragPosition by remember { mutableStateOf<Float?>(null) }
    // The length is at least 1, so the range 0..length is never empty. A zero or negative duration
    // gives 0f..1f.
    val length = state.totalDuration.coerceAtLeast(1L).toFloat()
    // The reported position is clamped into the range. For example, a length of 180000 and a
    // position of 181200 shows 180000.
    val position = dragPosition ?: state.currentPosition.toFloat().coerceIn(0f, length)
    val textStyle = TextStyle(color = AppTheme.appColor.text2, fontSize = 12.sp, fontFamily = Font.regular)
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 13.dp, vertical = 10.dp)) {
        // A seek is sent only if a drag value exists. The value is then cleared, so the next frame
        // follows the player again.
        Slider(
            value = position,
            onValueChange = { dragPosition = it },
            onValueChangeFinished = {
                dragPosition?.let { onEvent(MusicEvent.SeekSongToPosition(it.toLong())) }
                dragPosition = null
            },
            valueRange = 0f..length,
            colors = SliderDefaults.colors(
                thumbColor = AppTheme.appColor.accentColor,
                activeTrackColor = AppTheme.appColor.accentColor,
                inactiveTrackColor = AppTheme.appColor.background2
            )
        )
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // During a drag, the left label shows the dragged time rather than the player's time.
            Text(formatDurationTimeStyle(position.toLong()), style = textStyle)
            Text(formatDurationTimeStyle(state.totalDuration), style = textStyle)
        }
    }
}
