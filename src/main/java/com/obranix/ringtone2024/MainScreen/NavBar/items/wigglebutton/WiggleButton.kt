/*
 * Draws a clickable icon and label for a navigation bar, with no ripple on click. Selection drives
 * two animations. When the item becomes selected, its icon snaps to 20 degrees and animates back
 * to 0 with spec. The label's alpha animates between 0 and 1 with animationSpec.
 */
package com.obranix.ringtone2024.MainScreen.NavBar.items.wigglebutton

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// A bottom-bar item: its icon (the selected one when chosen, tinted with color) wiggles when it
// becomes selected, and its name fades in under it.
@Composable
fun WiggleButton(
    modifier: Modifier,
    name: String,
    isSelected: Boolean,
    color: Color,
    textColor: Color,
    icon: Int,
    selectedIcon: Int,
    onClick: () -> Unit,
    contentDescription: String,
    animationSpec: AnimationSpec<Float>,
    spec: AnimationSpec<Float>
) {
    val wiggle = remember { Animatable(0f) }
    // Keyed on isSelected, so the wiggle runs only when selection changes. A change during the
    // animation cancels it, and turning unselected leaves the angle wherever it stopped.
    LaunchedEffect(isSelected) {
        if (isSelected) {
            // Snapping first gives every wiggle the same 20-degree start, even after an earlier
            // one was cut short.
            wiggle.snapTo(20f)
            wiggle.animateTo(0f, spec)
        }
    }
    // The label stays in the layout while hidden, so the item's height does not change as it
    // fades.
    val nameAlpha = animateFloatAsState(if (isSelected) 1f else 0f, animationSpec, label = "name")
    Column(
        modifier = modifier.clickable(remember { MutableInteractionSource() }, null, onClick = onClick),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only the selected icon is tinted; the unselected one keeps its drawable's own colours.
        Image(
            painter = painterResource(if (isSelected) selectedIcon else icon),
            contentDescription = contentDescription,
            modifier = Modifier.size(24.dp).rotate(wiggle.value),
            colorFilter = if (isSelected) ColorFilter.tint(color) else null
        )
        Text(name, Modifier.alpha(nameAlpha.value), color = textColor, fontSize = 12.sp)
    }
}
