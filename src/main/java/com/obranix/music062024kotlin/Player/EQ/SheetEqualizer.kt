/*
 * Shows the player's equalizer in a bottom sheet. sheetEqualizer reads the switch and the saved
 * band levels from shared preferences into remembered state. It hands the same MutableState
 * objects to the switch, band and footer sections, so a preset tap or a slider move in one section
 * is seen by the others. Turning the switch on pushes the current levels to PlayerViewModel.setEQ,
 * and turning it off calls resetEQ. Saved levels are parsed back from text of the form "[a, b,
 * ...]".
 */
package com.obranix.music062024kotlin.Player.EQ

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.webviewcompose.LockScreen.SharedPrefKey

/**
 * Equalizer sheet: the on/off switch (stored as "is_equalizer"), presets and one vertical slider
 * per band, and Save (levels stored as "key_equalizer", read back here). onChange runs when the
 * sheet closes, so the caller can read the switch again.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun sheetEqualizer(
    playerViewModel: PlayerViewModel,
    showSheetEQ: MutableState<Boolean>,
    onChange: () -> Unit
): MutableState<Boolean> {
    val context = LocalContext.current
    // This is read when the sheet enters composition. remember keeps later preference writes from
    // replacing the value while the sheet is shown.
    val isSwitch = remember { mutableStateOf(SharedPrefKey.getPreBoolean(context, "is_equalizer", false)) }
    // Empty saved text means nothing is stored, so the levels start from the first preset's
    // values. Otherwise "[-3.0, 0.0, 2.5]" is stripped to "-3.0, 0.0, 2.5" and split into [-3.0,
    // 0.0, 2.5]. Both branches build a new ArrayList, so edits never write into a preset's own
    // list.
    val bandLevels = remember {
        val saved = SharedPrefKey.getPreString(context, "key_equalizer", "")
        mutableStateOf(
            if (saved.isEmpty()) ArrayList(equalizerSettings[0].values)
            else ArrayList(saved.removeSurrounding("[", "]").split(", ").map { it.toFloat() })
        )
    }
    // Dismissing clears showSheetEQ first and then calls onChange.
    ModalBottomSheet(
        onDismissRequest = {
            showSheetEQ.value = false
            onChange()
        },
        shape = RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp),
        containerColor = AppTheme.appColor.background,
        contentColor = AppTheme.appColor.background
    ) {
        // The rows come from SheetEqualizerLazyContent, which receives the same state holders
        // created above.
        LazyColumn(
            modifier = Modifier.padding(horizontal = 10.dp),
            content = SheetEqualizerLazyContent(isSwitch, context, playerViewModel, bandLevels)
        )
    }
    return showSheetEQ
}

/**
 * Shows the title and the toggle. A toggle stores the new value under "is_equalizer" and then
 * applies or clears the EQ, so the preference and the player change together. Turning it on
 * applies whatever bandLevels holds at that moment, which may be levels that were never saved.
 */
@Composable
fun EqualizerSwitchSection(
    isSwitch: MutableState<Boolean>,
    context: Context,
    playerViewModel: PlayerViewModel,
    bandLevels: MutableState<ArrayList<Float>>
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("Equalizer", style = TextStyle(color = AppTheme.appColor.text, fontSize = 18.sp, fontFamily = Font.bold))
        CustomToggleButton(selected = isSwitch.value) {
            isSwitch.value = it
            SharedPrefKey.savePreBoolean(context, "is_equalizer", it)
            if (it) playerViewModel.setEQ(bandLevels.value) else playerViewModel.resetEQ()
        }
    }
}

/**
 * Presets, then the band sliders; both change the levels only while the switch is on.
 */
@Composable
fun EqualizerBandSection(
    isSwitch: MutableState<Boolean>,
    playerViewModel: PlayerViewModel,
    bandLevels: MutableState<ArrayList<Float>>
) {
    // Preset chips scroll sideways and work only while the switch is on. A chip is highlighted
    // while the levels equal its values, so moving any slider off the preset's numbers clears the
    // highlight.
    Row(modifier = Modifier.horizontalScroll(rememberScrollState())) {
        equalizerSettings.forEach { setting ->
            Text(
                text = setting.name,
                modifier = Modifier
                    .padding(4.dp)
                    .clip(RoundedCornerShape(40))
                    .clickable(enabled = isSwitch.value) { bandLevels.value = ArrayList(setting.values) }
                    .background(if (bandLevels.value == setting.values) AppTheme.appColor.accentColor else AppTheme.appColor.background2)
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                style = TextStyle(color = AppTheme.appColor.text, fontSize = 12.sp, fontFamily = Font.regular)
            )
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth().height(200.dp),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        // There is one slider per entry in bandLevels, so the number of bands follows the length
        // of the saved or preset list. BandLevelChange receives the index, so each slider updates
        // only its own entry.
        bandLevels.value.forEachIndexed { index, level ->
            Box(modifier = Modifier.width(25.dp).fillMaxHeight(), contentAlignment = Alignment.Center) {
                // The slider is 190 dp wide inside a 25 dp box. requiredWidth lets it exceed the
                // box, and EqualizerRotation is applied in the graphics layer so it fits the 200
                // dp tall row. Values run from -20 to 20.
                Slider(
                    value = level,
                    onValueChange = BandLevelChange(isSwitch, bandLevels, index),
                    modifier = Modifier.requiredWidth(190.dp).graphicsLayer(EqualizerRotation),
                    enabled = isSwitch.value,
                    valueRange = -20f..20f,
                    colors = SliderDefaults.colors(
                        thumbColor = AppTheme.appColor.accentColor,
                        activeTrackColor = AppTheme.appColor.accentColor,
                        inactiveTrackColor = AppTheme.appColor.background2
                    )
                )
            }
        }
    }
}

/**
 * Shows the Save button, which is clickable and accent-coloured only while the switch is on. Its
 * click is built by SaveEqualizer from the switch, the view model, the levels and the context.
 */
@Composable
fun EqualizerFooterSection(
    isSwitch: MutableState<Boolean>,
    bandLevels: MutableState<ArrayList<Float>>,
    playerViewModel: PlayerViewModel,
    context: Context
) {
    Text(
        text = "Save",
        modifier = Modifier
            .padding(vertical = 20.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(40.dp))
            .clickable(enabled = isSwitch.value, onClick = SaveEqualizer(isSwitch, playerViewModel, bandLevels, context))
            .background(if (isSwitch.value) AppTheme.appColor.accentColor else AppTheme.appColor.background2)
            .padding(vertical = 12.dp),
        style = TextStyle(color = Color.White, fontSize = 18.sp, fontFamily = Font.bold, textAlign = TextAlign.Center)
    )
}
