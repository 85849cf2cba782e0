/*
 * Draws a shimmering skeleton placeholder screen in Jetpack Compose. A Modifier extension runs an
 * infinite transition that slides a translucent white linear gradient across whatever it is
 * chained onto. Small composables draw light gray clipped boxes of fixed sizes and apply that
 * modifier last, so the sweep paints over the gray fill inside the clip. The screen composable
 * arranges these blocks into a card, then two rows of a shape beside two text lines. Each block
 * creates its own transition.
 */
package com.example.androidtestprojet.Extension

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

fun Modifier.shimmerLoadingAnimation(
    widthOfShadowBrush: Int = 500,
    angleOfAxisY: Float = 270f,
    durationMillis: Int = 1000,
): Modifier {
    // composed is needed because the transition is remembered state, so each element using this
    // modifier gets its own animation.
    return composed {
        // Alpha rises to 0.7 at the center and falls back, giving a bright streak in the middle of
        // the band; outside the band the gradient's default clamping keeps a 0.3 white tint.
        val shimmerColors = listOf(
            Color.White.copy(alpha = 0.3f),
            Color.White.copy(alpha = 0.5f),
            Color.White.copy(alpha = 0.7f),
            Color.White.copy(alpha = 0.5f),
            Color.White.copy(alpha = 0.3f),
        )

        val transition = rememberInfiniteTransition(label = "")
        // With the defaults the value runs linearly from 0 to 1500 over 1000 ms, then restarts at
        // 0.
        val translateAnimation = transition.animateFloat(
            initialValue = 0f,
            targetValue = (widthOfShadowBrush + durationMillis).toFloat(),
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = durationMillis,
                    easing = LinearEasing,
                ),
                repeatMode = RepeatMode.Restart,
            ),
            label = "Shimmer loading animation",
        )
        // Gradient runs from (value - 500, 0) to (value, 270) in pixels, so at 0 the band lies
        // left of the element and at 1500 it spans x 1000 to 1500, tilted by the y offset; reading
        // value here recomposes on every frame.
        background(brush = Brush.linearGradient(
            colors = shimmerColors,
            start = Offset(x = translateAnimation.value - widthOfShadowBrush, y = 0f),
            end = Offset(x = translateAnimation.value, y = angleOfAxisY),
        ))
    }
}

@Composable
fun ShimmerLoadingScreen() {
    // Background, then border, then padding, so the 48.dp inset sits inside the 4.dp black frame.
    Box(
        Modifier
            .fillMaxSize()
            .background(color = Color.White)
            .border(width = 4.dp, color = Color.Black)
            .padding(48.dp),
    ) {
        Column(
            Modifier.align(alignment = Alignment.TopCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Column() {
                ComponentRectangle()
                // A sizeless Spacer padded 8.dp on every side takes 16.dp in each direction, so
                // this gap is 16.dp tall.
                Spacer(Modifier.padding(8.dp))
                ComponentRectangleLineLong()
                Spacer(Modifier.padding(4.dp))
                ComponentRectangleLineShort()
            }
            Spacer(Modifier.padding(24.dp))
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                ComponentCircle()
                // Inside a Row the same trick gives a horizontal gap, here 8.dp.
                Spacer(Modifier.padding(4.dp))
                Column() {
                    Spacer(Modifier.padding(8.dp))
                    ComponentRectangleLineLong()
                    Spacer(Modifier.padding(4.dp))
                    ComponentRectangleLineShort()
                }
            }
            Spacer(Modifier.padding(24.dp))
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                ComponentSquare()
                Spacer(Modifier.padding(4.dp))
                Column() {
                    Spacer(Modifier.padding(8.dp))
                    ComponentRectangleLineLong()
                    Spacer(Modifier.padding(4.dp))
                    ComponentRectangleLineShort()
                }
            }
        }
    }
}

@Composable
fun ComponentCircle() {
    // Clip comes first so both the gray fill and the shimmer are confined to the circle.
    Box(
        Modifier
            .clip(CircleShape)
            .background(color = Color.LightGray)
            .size(100.dp)
            .shimmerLoadingAnimation()
    )
}

@Composable
fun ComponentSquare() {
    Box(
        Modifier
            .clip(RoundedCornerShape(24.dp))
            .background(color = Color.LightGray)
            .size(100.dp)
            .shimmerLoadingAnimation()
    )
}

@Composable
fun ComponentRectangle() {
    // Fills the column's width, which is the width of the widest child measured with the box's
    // inner padding.
    Box(
        Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(color = Color.LightGray)
            .height(100.dp)
            .fillMaxWidth()
            .shimmerLoadingAnimation()
    )
}

@Composable
fun ComponentRectangleLineLong() {
    // Fixed 200 by 30 dp bar.
    Box(
        Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(color = Color.LightGray)
            .size(200.dp, 30.dp)
            .shimmerLoadingAnimation()
    )
}

@Composable
fun ComponentRectangleLineShort() {
    // Half the width of the long line.
    Box(
        Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(color = Color.LightGray)
            .size(100.dp, 30.dp)
            .shimmerLoadingAnimation()
    )
}
