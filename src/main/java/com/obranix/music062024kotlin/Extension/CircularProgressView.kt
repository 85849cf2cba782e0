/*
 * Keeps its own remaining-time state, seeded from remainingMillis, and ticks it down in a
 * LaunchedEffect. The state and the effect are both keyed on remainingMillis, so a new value from
 * the caller restarts the countdown from that value. The ring shows remaining divided by
 * totalDuration.
 */
package com.obranix.music062024kotlin.Extension

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.Extension.formatDurationTimeStyle
import kotlinx.coroutines.delay

// Sleep-timer countdown: the share of time left as a ring and the time left as text. Both values
// are in milliseconds; it counts down by itself each second from the value it was given.
@Composable
fun CircularProgressView(remainingMillis: Long, totalDuration: Long) {
    var remaining by remember(remainingMillis) { mutableLongStateOf(remainingMillis) }
    LaunchedEffect(remainingMillis) {
        // Steps of 1000, clamped at 0: 2500 becomes 1500, then 500, then 0, and the loop ends.
        while (remaining > 0) {
            delay(1000)
            remaining = (remaining - 1000).coerceAtLeast(0)
        }
    }
    // A total of 0 or less gives an empty ring instead of a division by zero; 30000 left of 60000
    // gives 0.5.
    val progress = if (totalDuration > 0) remaining.toFloat() / totalDuration else 0f
    Box(Modifier.size(200.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            progress = { progress },
            modifier = Modifier.fillMaxSize(),
            color = AppTheme.appColor.accentColor,
            strokeWidth = 8.dp,
            trackColor = AppTheme.appColor.background3
        )
        Text(formatDurationTimeStyle(remaining), color = AppTheme.appColor.text, fontSize = 32.sp, fontFamily = Font.bold)
    }
}
