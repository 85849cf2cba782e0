/*
 * Draws two Compose pull-to-refresh indicators, each driven by a PullToRefreshState. Both read
 * contentOffset and isRefreshing on every recomposition and turn them into a translation and a
 * rotation. PullToRefreshIndicator also shows a text label. CustomPullToRefreshIndicator instead
 * scales and fades a single icon. Dp sizes are converted to pixels through LocalDensity so they
 * can be compared with contentOffset in the same unit.
 */
package com.obranix.privatemediaandroid.Screen.Browser.pulltorefresh

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.Extension.pulltorefresh.PullToRefreshState

@Composable
fun PullToRefreshIndicator(
    state: PullToRefreshState,
    refreshTriggerDistance: Dp,
    refreshingOffset: Dp,
    modifier: Modifier = Modifier,
    textStyle: TextStyle =
        TextStyle.Default.copy(
            color = Color.Gray,
            fontSize = 14.sp
        )
) {
    val refreshTriggerPx = with(LocalDensity.current) { refreshTriggerDistance.toPx() }
    val refreshingOffsetPx = with(LocalDensity.current) { refreshingOffset.toPx() }
    val refreshIndicatorHeight = 48.dp
    val refreshIndicatorHeightPx = with(LocalDensity.current) { refreshIndicatorHeight.toPx() }
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
            .height(refreshIndicatorHeight).padding(end = 26.dp)
            .graphicsLayer {
                // The row follows the content offset, lifted by half of refreshingOffset plus the
                // row height. For example, with a 56px refreshing offset and a 48px row, the lift
                // is 52px, so at offset 0 the row sits 52px above its slot.
                translationY = state.contentOffset - (refreshingOffsetPx + refreshIndicatorHeightPx) / 2
            }
    ) {
        if (state.isRefreshing) {
            // The infinite transition is created only in the refreshing branch, so the spin runs
            // only while refreshing. It makes one full turn every 1332 ms, and linear easing keeps
            // the speed constant.
            val infiniteTransition = rememberInfiniteTransition()
            val rotationFloat = infiniteTransition.animateFloat(
                initialValue = 0f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(1332, easing = LinearEasing)
                )
            )
            Image(
                painter = painterResource(id = R.drawable.refreshing),
                contentDescription = "refreshing",
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(18.dp)
                    .rotate(rotationFloat.value * 360),
                colorFilter = ColorFilter.tint(textStyle.color)
            )
        } else {
            // The arrow stays unrotated until the pull passes half the trigger distance, then
            // reaches a full flip at the trigger. With a 100px trigger and a 75px offset: (75 -
            // 50) / 100 * 2 = 0.5, which gives 90 degrees.
            val arrowRotation = (
                    ((state.contentOffset - refreshTriggerPx / 2) / refreshTriggerPx) * 2
                            ).coerceIn(0f, 1f)
            Image(
                painter = painterResource(R.drawable.arrow),
                contentDescription = "pull to refresh",
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(18.dp)
                    .rotate(arrowRotation * 180),
                colorFilter = ColorFilter.tint(textStyle.color)
            )
        }
        // "Release to refresh" wins only while a pull is in progress at or beyond the trigger.
        // Otherwise the refreshing label or the default pull label is shown.
        BasicText(
            text = if (state.isPullInProgress && state.contentOffset >= refreshTriggerPx) {
                "Release to refresh"
            } else if (state.isRefreshing) {
                "Refreshing…"
            } else {
                "Pull to refresh"
            },
            style = textStyle
        )
    }
}

@Composable
fun CustomPullToRefreshIndicator(refreshTriggerDistance: Dp, state: PullToRefreshState) {
    val refreshTriggerPx = with(LocalDensity.current) { refreshTriggerDistance.toPx() }
    val refreshIndicatorHeight = 36.dp
    val refreshIndicatorHeightPx =
        with(LocalDensity.current) { refreshIndicatorHeight.toPx() }

    // The fraction is the offset divided by the trigger, clamped to 0..1. coerceAtLeast(1f) keeps
    // a zero trigger distance from dividing by zero. While refreshing the fraction is fixed at 1,
    // so the icon stays full size and opaque. For example, an 80px trigger with a 40px offset
    // gives 0.5.
    val progressFraction = if (!state.isRefreshing) {
        (state.contentOffset / refreshTriggerPx.coerceAtLeast(1f)).coerceIn(0f, 1f)
    } else 1f

    val easing = LinearOutSlowInEasing
    // Only the scale uses this eased value, so the icon grows quickly early in the pull and slowly
    // near the trigger. Alpha keeps the linear fraction.
    val easedProgress = easing.transform(progressFraction)

    // Rotation behavior: smooth rotation while pulling, infinite spin when refreshing
    val rotationAngle = if (!state.isRefreshing) {
        // The pull maps linearly onto a half turn, from 0 to 180 degrees.
        progressFraction * 180
    } else {
        val infiniteTransition = rememberInfiniteTransition()
        val spin = infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(1332, easing = LinearEasing)
            )
        )
        spin.value * 360
    }

    Image(
        painter = painterResource(id = R.drawable.refreshing),
        contentDescription = "refreshing",
        modifier = Modifier
            .graphicsLayer {
                // The icon moves at half the pull speed. At offset 0 it sits half its 36dp height
                // above its slot.
                translationY = (state.contentOffset - refreshIndicatorHeightPx) / 2f
                scaleX = easedProgress
                scaleY = easedProgress
                alpha = progressFraction
            }
            .size(refreshIndicatorHeight)
            .rotate(rotationAngle)
    )
}
