/*
 * Draws a stateless on/off switch. CustomToggleButton shows a 50 dp rounded card whose inner track
 * is coloured by `selected` and holds a white CheckCircle knob at one end. A tap changes nothing
 * on its own; it only reports the inverted flag through `onUpdate`. So the caller must own the
 * state and pass the new value back in, as the preview does with remembered state.
 */
package com.obranix.music062024kotlin.Player.EQ

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.obranix.music062024kotlin.ui.theme.AppTheme

@Composable
fun CheckCircle(modifier: Modifier = Modifier) {
    Card(
        modifier = modifier.size(20.dp),
        shape = CircleShape,
        colors = CardDefaults.cardColors(Color.White,Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        content = {},
    )
}
@Composable
fun CustomToggleButton(
    selected:Boolean,
    modifier: Modifier = Modifier,
    onUpdate: (Boolean) -> Unit
) {
    // `clickable` is chained onto the card's modifier after `width`, so the whole card is the tap
    // target. It always sends the opposite of the current flag: selected = false calls
    // onUpdate(true).
    Card(modifier = modifier.width(50.dp)
        .clickable { onUpdate(!selected) },
        shape = RoundedCornerShape(17.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    )
    {


        // `selected` picks both the track colour (accent or light gray) and the knob side
        // (CenterEnd or CenterStart), so the knob sits right when on and left when off.
        Box(
            modifier = Modifier.background(if (selected) AppTheme.appColor.accentColor else Color.LightGray)
                .fillMaxWidth().height(25.dp),
            contentAlignment = if (selected) Alignment.CenterEnd else Alignment.CenterStart,
        ) {
            // The 3 dp horizontal padding keeps the 20 dp knob off the track's ends; the track is
            // 25 dp high.
            CheckCircle(Modifier.padding(horizontal = 3.dp))
        }
    }


}



@Preview
@Composable
fun PreviewCustomToggleButton() {
    // `remember` keeps the preview's flag across recompositions, so each tap's value sticks.
    var selected by remember { mutableStateOf(false) }
    CustomToggleButton(
        selected,
        onUpdate = { sel ->
            selected = sel
        }
    )
}
