/*
 * Draws a loading skeleton for one list row: a 60dp square on the left and two light-gray bars
 * stacked beside it. Every block ends with the shimmerLoadingAnimation extension. The function
 * takes no parameters and holds no state, so callers can repeat it as often as needed.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.example.androidtestprojet.Extension.shimmerLoadingAnimation

// Shimmer placeholder row shown in place of a chart item while it loads.
@Composable
fun MusicItemPlaceHolder() {
    // The bar column is 20 + 7 + 20 = 47dp tall, and vertical centering against the 60dp square
    // leaves 6.5dp above and below it.
    Row(
        modifier = Modifier
            .padding(horizontal = 10.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The end padding comes before size, so the block takes 66dp of width, of which 60dp is
        // gray. The clip comes before the background and the shimmer, so both draw inside the
        // rounded corners.
        Box(
            modifier = Modifier
                .padding(end = 6.dp)
                .size(60.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(Color.LightGray)
                .shimmerLoadingAnimation()
        )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The Column gets the row's leftover width. On a 360dp screen that is 360 − 20 − 66 =
            // 274dp, and this bar is 268dp after its end padding.
            Box(
                modifier = Modifier
                    .padding(end = 6.dp)
                    .fillMaxWidth()
                    .height(20.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color.LightGray)
                    .shimmerLoadingAnimation()
            )
            Spacer(modifier = Modifier.height(7.dp))
            // The fraction applies after the padding. With the same example the bar is 0.3 × 268 ≈
            // 80dp, so it reads as a shorter second line.
            Box(
                modifier = Modifier
                    .padding(end = 6.dp)
                    .fillMaxWidth(.3f)
                    .height(20.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color.LightGray)
                    .shimmerLoadingAnimation()
            )
        }
    }
}
