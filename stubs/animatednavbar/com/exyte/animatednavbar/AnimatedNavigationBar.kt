// Stand-in for exyte's animated navigation bar (com.exyte.animatednavbar, not served): the items
// of content share the width equally; a ball of ballColor marks the selected item, sitting in an
// indent of the bar's top edge, both animated when the selection moves.
package com.exyte.animatednavbar

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.exyte.animatednavbar.animation.balltrajectory.Teleport
import com.exyte.animatednavbar.animation.indendshape.Height

@Composable
fun AnimatedNavigationBar(
    modifier: Modifier = Modifier,
    selectedIndex: Int,
    ballColor: Color,
    ballAnimation: Teleport,
    indentAnimation: Height,
    content: @Composable () -> Unit
) {
    val ballAlpha = remember { Animatable(1f) }
    val indent = remember { Animatable(1f) }
    val itemCount = remember { intArrayOf(1) }
    LaunchedEffect(selectedIndex) {
        ballAlpha.snapTo(0f)
        ballAlpha.animateTo(1f, ballAnimation.animationSpec)
    }
    LaunchedEffect(selectedIndex) {
        indent.snapTo(0f)
        indent.animateTo(1f, indentAnimation.indentAnimationSpec)
    }
    Layout(
        content = content,
        modifier = modifier.drawBehind {
            val slot = size.width / itemCount[0]
            val centerX = slot * (selectedIndex + 0.5f)
            val depth = indentAnimation.indentHeight.toPx() * indent.value
            val ball = 8.dp.toPx()
            drawRoundRect(
                ballColor, Offset(centerX - ball * 2, 0f), Size(ball * 4, depth),
                CornerRadius(indentAnimation.cornerRadius.toPx())
            )
            drawCircle(ballColor.copy(alpha = ballColor.alpha * ballAlpha.value), ball / 2, Offset(centerX, depth + ball))
        }
    ) { measurables, constraints ->
        itemCount[0] = maxOf(1, measurables.size)
        val width = constraints.maxWidth / itemCount[0]
        val placeables = measurables.map { it.measure(Constraints.fixed(width, constraints.maxHeight)) }
        layout(constraints.maxWidth, constraints.maxHeight) {
            placeables.forEachIndexed { i, p -> p.place(i * width, 0) }
        }
    }
}
